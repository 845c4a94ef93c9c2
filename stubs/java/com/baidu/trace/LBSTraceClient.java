// Stand-in for the Baidu trace SDK (com.baidu.trace, a cloud service that can't be had here): the client.
// Once the trace has started and gathering has begun, it takes a fix from the location stand-in every gather
// interval and stores it at once under the trace's entity (TrackStore), so the pack interval changes nothing.
// Queries answer synchronously, on the calling thread, from the stored points.
package com.baidu.trace;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.QueryCacheTrackRequest;
import com.baidu.trace.api.track.TrackStore;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.Point;
import com.baidu.trace.model.TraceLocation;

public class LBSTraceClient {
    private final Context mContext;
    private int mGatherInterval = 5;
    private OnTraceListener mListener;
    private Trace mTrace;
    private LocationClient mGatherClient;

    private final BDAbstractLocationListener mGatherListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation l) {
            Trace trace = mTrace;
            if (trace == null || (l.getLocType() != BDLocation.TypeGpsLocation && l.getLocType() != BDLocation.TypeNetWorkLocation)) {
                return;
            }
            TrackStore.add(trace.getServiceId(), trace.getEntityName(), new Point(new LatLng(l.getLatitude(), l.getLongitude()),
                    System.currentTimeMillis() / 1000, l.getRadius(), (int) l.getDirection(), l.getSpeed(), l.getAltitude()));
        }
    };

    public LBSTraceClient(Context context) {
        mContext = context;
    }

    /** Seconds between gathered points, and between uploads. */
    public void setInterval(int gatherInterval, int packInterval) {
        mGatherInterval = gatherInterval;
    }

    /**
     * Ignored here, unlike the Baidu trace SDK, which gathers with the chosen mode; startGather
     * here always opens GPS.
     */
    public void setLocationMode(LocationMode mode) {
    }

    public void setOnTraceListener(OnTraceListener listener) {
        mListener = listener;
    }

    private OnTraceListener listener(OnTraceListener given) {
        return given != null ? given : mListener;
    }

    /**
     * Records the trace and reports status 0 at once on the caller's thread, whereas the Baidu
     * trace SDK starts the service remotely and answers later.
     */
    public void startTrace(Trace trace, OnTraceListener listener) {
        mTrace = trace;
        if (listener(listener) != null) listener(listener).onStartTraceCallback(0, "成功");
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        stopGather(null);
        mTrace = null;
        if (listener(listener) != null) listener(listener).onStopTraceCallback(0, "成功");
    }

    public void startGather(OnTraceListener listener) {
        if (mTrace == null) {
            if (listener(listener) != null) listener(listener).onStartGatherCallback(12002, "服务未开启");
            return;
        }
        if (mGatherClient == null) {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setScanSpan(mGatherInterval * 1000);
            mGatherClient = new LocationClient(mContext);
            mGatherClient.setLocOption(option);
            mGatherClient.registerLocationListener(mGatherListener);
            mGatherClient.start();
        }
        if (listener(listener) != null) listener(listener).onStartGatherCallback(0, "成功");
    }

    public void stopGather(OnTraceListener listener) {
        if (mGatherClient != null) {
            mGatherClient.stop();
            mGatherClient = null;
            if (listener(listener) != null) listener(listener).onStopGatherCallback(0, "成功");
        }
    }

    /**
     * Does nothing here, whereas the Baidu trace SDK stops its real-time location updates.
     */
    public void stopRealTimeLoc() {
    }

    public void queryHistoryTrack(HistoryTrackRequest request, OnTrackListener listener) {
        listener.onHistoryTrackCallback(TrackStore.history(request));
    }

    public void queryDistance(DistanceRequest request, OnTrackListener listener) {
        listener.onDistanceCallback(TrackStore.distance(request));
    }

    public void queryLatestPoint(LatestPointRequest request, OnTrackListener listener) {
        listener.onLatestPointCallback(TrackStore.latestPoint(request));
    }

    public void queryCacheTrack(QueryCacheTrackRequest request, OnTrackListener listener) {
        listener.onQueryCacheTrackCallback(TrackStore.cacheTrack(request));
    }

    /** The fix the location stand-in gives now. */
    public void queryRealTimeLoc(LocRequest request, OnEntityListener listener) {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        LocationClient client = new LocationClient(mContext);
        client.setLocOption(option);
        BDLocation l = client.getLastKnownLocation();
        listener.onReceiveLocation(l == null ? new TraceLocation(1, "no location")
                : new TraceLocation(l.getLatitude(), l.getLongitude(), l.getAltitude(), l.getRadius(), l.getDirection(), l.getSpeed(), l.getTime()));
    }
}
