// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): asks for the distance an entity covered between two times.
package com.baidu.trace.api.track;

public class DistanceRequest extends TimeRangeRequest {
}
