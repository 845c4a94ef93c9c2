// Stand-in for Mob's SMSSDK (cn.smssdk, a verification service that can't be had here): receives SMSSDK results.
package cn.smssdk;

public class EventHandler {
    public void beforeEvent(int event, Object data) {
    }

    public void afterEvent(int event, int result, Object data) {
    }
}
