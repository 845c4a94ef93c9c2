// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): time order of returned points.
package com.baidu.trace.model;

public enum SortType {
    asc, desc
}
