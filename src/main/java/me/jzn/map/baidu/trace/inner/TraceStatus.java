/*
 * Trace lifecycle states that the listener tracks and the manager reads.
 */
package me.jzn.map.baidu.trace.inner;

public enum TraceStatus {
    STOPED,STARTED,GATHERING
}
