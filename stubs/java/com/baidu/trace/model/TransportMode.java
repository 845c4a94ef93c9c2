// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): transport modes for processing.
package com.baidu.trace.model;

public enum TransportMode {
    auto, driving, riding, walking
}
