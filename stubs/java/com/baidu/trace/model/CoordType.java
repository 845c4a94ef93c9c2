// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): coordinate types.
package com.baidu.trace.model;

public enum CoordType {
    bd09ll, gcj02, wgs84
}
