// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): fence crossing directions.
package com.baidu.trace.api.fence;

public enum MonitoredAction {
    enter, exit
}
