// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): how gathering locates.
package com.baidu.trace.model;

public enum LocationMode {
    High_Accuracy, Battery_Saving, Device_Sensors
}
