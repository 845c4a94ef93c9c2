// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): the service's
// side, kept in this process: the points gathered per service and entity, and the answers to the track queries
// made from them. Processed queries drop points less accurate than the radius threshold; distances are the
// straight great-circle legs between the remaining points in time order. An entity with no point at all
// answers status 3003.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;
import com.baidu.trace.model.Point;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TrackStore {
    private static final Map<String, List<Point>> sPoints = new HashMap<>();

    private static String key(long serviceId, String entityName) {
        return serviceId + "/" + entityName;
    }

    public static synchronized void add(long serviceId, String entityName, Point point) {
        String k = key(serviceId, entityName);
        if (!sPoints.containsKey(k)) sPoints.put(k, new ArrayList<Point>());
        sPoints.get(k).add(point);
    }

    /** The entity's points in [start, end] (seconds), oldest first, or null when the entity has none at all. */
    private static synchronized List<Point> select(long serviceId, String entityName, long start, long end, boolean processed, ProcessOption option) {
        List<Point> all = sPoints.get(key(serviceId, entityName));
        if (all == null) return null;
        int threshold = processed && option != null ? option.getRadiusThreshold() : 0;
        List<Point> res = new ArrayList<>();
        for (Point p : all) {
            if (p.getLocTime() >= start && p.getLocTime() <= end && (threshold <= 0 || p.getRadius() <= threshold)) {
                res.add(p);
            }
        }
        return res;
    }

    private static boolean notFound(BaseResponse res, List<Point> pts) {
        if (pts == null) {
            res.setStatus(3003);
            res.setMessage("entity not exist or has no track");
            return true;
        }
        res.setMessage("成功");
        return false;
    }

    private static double distance(List<Point> pts) {
        double d = 0;
        for (int i = 1; i < pts.size(); i++) {
            double lat1 = Math.toRadians(pts.get(i - 1).getLocation().latitude), lat2 = Math.toRadians(pts.get(i).getLocation().latitude);
            double dLon = Math.toRadians(pts.get(i).getLocation().longitude - pts.get(i - 1).getLocation().longitude);
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
            d += 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
        }
        return d;
    }

    public static HistoryTrackResponse history(HistoryTrackRequest r) {
        HistoryTrackResponse res = new HistoryTrackResponse();
        res.setTag(r.getTag());
        List<Point> pts = select(r.getServiceId(), r.getEntityName(), r.startTime, r.endTime, r.processed, r.processOption);
        if (notFound(res, pts)) return res;
        res.distance = distance(pts);
        if (r.sortType == SortType.desc) Collections.reverse(pts);
        for (Point p : pts) res.trackPoints.add(new TrackPoint(p));
        res.total = pts.size();
        return res;
    }

    public static DistanceResponse distance(DistanceRequest r) {
        DistanceResponse res = new DistanceResponse();
        res.setTag(r.getTag());
        List<Point> pts = select(r.getServiceId(), r.getEntityName(), r.startTime, r.endTime, r.processed, r.processOption);
        if (!notFound(res, pts)) res.distance = distance(pts);
        return res;
    }

    public static LatestPointResponse latestPoint(LatestPointRequest r) {
        LatestPointResponse res = new LatestPointResponse();
        res.setTag(r.getTag());
        List<Point> pts = select(r.getServiceId(), r.getEntityName(), Long.MIN_VALUE, Long.MAX_VALUE, r.processOption != null, r.processOption);
        if (!notFound(res, pts) && !pts.isEmpty()) res.latestPoint = new LatestPoint(pts.get(pts.size() - 1));
        return res;
    }

    /** Points go to the store as they are gathered, so nothing is ever waiting in a cache. */
    public static QueryCacheTrackResponse cacheTrack(QueryCacheTrackRequest r) {
        QueryCacheTrackResponse res = new QueryCacheTrackResponse();
        res.setTag(r.getTag());
        res.setMessage("成功");
        return res;
    }
}
