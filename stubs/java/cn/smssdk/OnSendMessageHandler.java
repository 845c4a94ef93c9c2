// Stand-in for Mob's SMSSDK (cn.smssdk, a verification service that can't be had here): asked before a code is
// sent; returning true means the phone needs no message.
package cn.smssdk;

public interface OnSendMessageHandler {
    boolean onSendMessage(String country, String phone);
}
