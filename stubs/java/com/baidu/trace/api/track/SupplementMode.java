// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): how gaps are bridged when measuring (the stand-in bridges straight).
package com.baidu.trace.api.track;

public enum SupplementMode {
    no_supplement, straight, driving, riding, walking
}
