// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: coordinate types.
package com.baidu.mapapi;

public enum CoordType {
    GCJ02
}
