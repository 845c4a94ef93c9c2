// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): an entity's not yet uploaded points.
package com.baidu.trace.api.track;

public class CacheTrackInfo {
    public String entityName;
    public int total;
    public double distance;
}
