/*
 * Wraps a single LBSTraceClient to start and stop trace gathering for one service and to query
 * tracks, distances and positions through RxJava types. The constructor sets the gather and pack
 * intervals and high-accuracy mode, and installs an InnerOnTraceListener whose status startTrace
 * and stopTrace read before acting, so start and stop are only sent from the matching state. Each
 * query method builds its request object when called, but the Maybe or Single it returns sends the
 * request only on subscribe and emits from the client's callback. Non-zero response statuses end
 * the stream with a BaiduException carrying that status.
 */
package me.jzn.map.baidu.trace;

import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.CacheTrackInfo;
import com.baidu.trace.api.track.DistanceRequest;
import com.baidu.trace.api.track.DistanceResponse;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.LatestPoint;
import com.baidu.trace.api.track.LatestPointRequest;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.QueryCacheTrackRequest;
import com.baidu.trace.api.track.QueryCacheTrackResponse;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.LatLng;
import com.baidu.trace.model.LocationMode;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TraceLocation;
import com.baidu.trace.model.TransportMode;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.map.baidu.BaiduException;
import me.jzn.map.baidu.inner.InnerBaiduDataConvertUtil;
import me.jzn.map.baidu.inner.InnerBaiduUtil;
import me.jzn.map.baidu.trace.inner.InnerOnTraceListener;
import me.jzn.map.baidu.trace.inner.TraceStatus;

public class BaiduTraceManager {
    /**
     * Holds the service id and the entity name; every query copies its service id into its own
     * request.
     */
    public Trace mTrace = null;
    private LBSTraceClient mTraceClient;

    /**
     * Shared with the client as its trace listener; its status changes only inside start/stop
     * callbacks, so it lags behind the calls made here.
     */
    private InnerOnTraceListener mInnerOntraceListener;

    public BaiduTraceManager(Context context, long serviceId, int gatherInterval, int packInterval, Notification notification) {
        // The entity name starts as null and is set later by startTrace; notification display is
        // turned off.
        mTrace = new Trace(serviceId, /*entityName*/null, /*needNotification*/false, notification);

        mTraceClient = new LBSTraceClient(context);

        // 定位时间间隔与打包回传周期(单位:秒)
        mTraceClient.setInterval(gatherInterval, packInterval);
        // GPS＋网络定位(优先)
        mTraceClient.setLocationMode(LocationMode.High_Accuracy);

        /** 初始化实例 */
        mInnerOntraceListener = new InnerOnTraceListener(mTraceClient);

        /** 设置trace的状态监听 */
        mTraceClient.setOnTraceListener(mInnerOntraceListener);
    }

    /**
     * 启动轨迹.
     */
    public void startTrace(String entityName) {
        // 开启轨迹服务
        if (mInnerOntraceListener.getTraceStatus() == TraceStatus.STOPED) {
            // entityName must not be null, since equals is called on it; the name is only replaced
            // when it differs from the current one.
            if (!entityName.equals(mTrace.getEntityName())) {
                mTrace.setEntityName(entityName);
            }
            // Status moves to STARTED only when the start callback reports success, and the
            // listener then begins gathering by itself.
            mTraceClient.startTrace(mTrace, null);
        }
    }

    /**
     * 停止轨迹.
     */
    public void stopTrace() {
        // Runs when status is STARTED or GATHERING; status returns to STOPED only after the stop
        // callback succeeds.
        if (mInnerOntraceListener.getTraceStatus() != TraceStatus.STOPED) {

            // Real-time location is stopped after the trace stop request has been sent.
            mTraceClient.stopTrace(mTrace, null);
            // 停止实时定位
            mTraceClient.stopRealTimeLoc();
        }
    }

    /**
     * 查询历史轨迹,包括距离/轨迹点
     * <p>
     * notFound: 如果不存在轨迹,返回null;如果只有一个点,也当无轨迹处理
     */
    public Maybe<BaiduTrace> queryHistroyTrace(long entityId, long startTime, long endTime) {

        // 请求标识
        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();

        // 请求标识
        historyTrackRequest.setTag((int) System.currentTimeMillis());

        // 轨迹服务ID
        historyTrackRequest.setServiceId(mTrace.getServiceId());

        // 设备名称
        String entityName = Long.toString(entityId);
        // The entity name is the decimal form of entityId, for example 42 becomes "42".
        historyTrackRequest.setEntityName(entityName);

        // 返回坐标类型
        historyTrackRequest.setCoordTypeOutput(CoordType.gcj02);

        // 排序方式
        historyTrackRequest.setSortType(SortType.asc);

        // 补充模式
        historyTrackRequest.setSupplementMode(SupplementMode.straight);

        // Start and end times are passed through unchanged to the request.
        historyTrackRequest.setStartTime(startTime);
        historyTrackRequest.setEndTime(endTime);


        // Denoise, vacuate and map-match options, a radius threshold of 100 and automatic
        // transport mode; they only apply because setProcessed(true) is set below.
        ProcessOption option = new ProcessOption();
        option.setNeedDenoise(true);
        option.setNeedVacuate(true);
        option.setNeedMapMatch(true);
        option.setRadiusThreshold(100);
        option.setTransportMode(TransportMode.auto);
        historyTrackRequest.setProcessed(true);
        historyTrackRequest.setProcessOption(option);

        // The request built above is reused on every subscription, including its tag taken from
        // the clock when this method ran.
        return Maybe.create(new MaybeOnSubscribe<BaiduTrace>() {
            @Override
            public void subscribe(MaybeEmitter<BaiduTrace> emitter) throws Exception {
                mTraceClient.queryHistoryTrack(historyTrackRequest, new OnTrackListener() {

                    // 轨迹查询回调接口--历史轨迹查询
                    @Override
                    public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {
                        // Any non-zero status stops processing; 3003 is logged and completes the
                        // Maybe empty, every other status becomes an error.
                        if (historyTrackResponse.getStatus() != 0) {
                            if (historyTrackResponse.getStatus() == 3003) {
                                TmpDebugUtil.debug("baidutrace error:3003/{}", historyTrackResponse.getMessage());
                                emitter.onComplete();
                                return;
                            }
                            emitter.onError(new BaiduException(historyTrackResponse.getStatus(), "get baidu historytrack error:" + historyTrackResponse.getMessage()));
                            return;
                        }
                        //少于两个点,当无轨迹处理
                        if (historyTrackResponse.getTotal() < 2) {
                            emitter.onComplete();
                        } else {
                            // Capacity comes from the reported total, which counts points before
                            // invalid ones are dropped below.
                            List<Location> pts = new ArrayList<>(historyTrackResponse.getTotal());
                            LatLng pt;
                            for (TrackPoint pt2 : historyTrackResponse.getTrackPoints()) {
                                pt = pt2.getLocation();
                                // Points with an invalid latitude or longitude are skipped, so a
                                // total of 3 with 2 invalid points leaves 1 point and completes
                                // empty.
                                if (InnerBaiduUtil.isInvalideLatLon(pt.getLongitude()) || InnerBaiduUtil.isInvalideLatLon(pt.getLatitude())) {

                                    continue;
                                }
                                pts.add(InnerBaiduDataConvertUtil.toLocation(pt2));
                            }

                            //消除无效点后不足两个点
                            if(pts.size()<2){
                                emitter.onComplete();
                            }else {
                                BaiduTrace bt = new BaiduTrace();
                                // The response distance is narrowed to int by the cast, dropping
                                // any fractional part.
                                bt.setDistance((int)historyTrackResponse.getDistance());
                                bt.setPoints(pts);
                                // Points arrive ascending because of SortType.asc, which matches
                                // the oldest-first order that BaiduTrace expects.
                                emitter.onSuccess(bt);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * 查询本地轨迹,包括距离/轨迹点.
     */
    public Maybe<BaiduTrace> queryLocalTrace(long entityId, Long startTime, Long endTime) {

        // 请求标识
        QueryCacheTrackRequest queryCacheTrackRequest = new QueryCacheTrackRequest();

        // 请求标识
        queryCacheTrackRequest.setTag((int) System.currentTimeMillis());

        // 服务ID
        queryCacheTrackRequest.setServiceId(mTrace.getServiceId());

        // 实体名称
        queryCacheTrackRequest.setEntityName(Long.toString(entityId));

        // 是否返回里程。（0：否，1：是）
        queryCacheTrackRequest.setQueryCacheDistance(true);

        // 开始时间
        queryCacheTrackRequest.setStartTime(startTime);

        // 结束时间
        queryCacheTrackRequest.setEndTime(endTime);

        // Sends the cache-track query on subscribe; the request asks for the cached distance as
        // well.
        return  Maybe.create(new MaybeOnSubscribe<BaiduTrace>() {
            @Override
            public void subscribe(MaybeEmitter<BaiduTrace> emitter) throws Exception {
                mTraceClient.queryCacheTrack(queryCacheTrackRequest, new OnTrackListener() {

                    // 查询本地轨迹
                    @Override
                    public void onQueryCacheTrackCallback(QueryCacheTrackResponse queryCacheTrackResponse) {
                        // A non-zero status ends the Maybe with a BaiduException holding that
                        // status.
                        if (queryCacheTrackResponse.getStatus() != 0) {
                            emitter.onError(new BaiduException(queryCacheTrackResponse.getStatus(), "get baidu cachedtrack error:" + queryCacheTrackResponse.getMessage()));
                            return;
                        } else {
                            // 结果尚未处理
                            for (CacheTrackInfo cti : queryCacheTrackResponse.getResult()) {

                            }
                        }
                    }
                });
            }
        });

    }


    /**
     * 查询指定时间段的距离.
     */
    @Deprecated
    public Single<Integer> queryDistance(long entityId, long startTime, long endTime) {
        // 请求标识
        DistanceRequest distanceRequest = new DistanceRequest();
        // The tag is the current time in milliseconds cast to int, so it keeps only the low 32
        // bits.
        distanceRequest.setTag((int) System.currentTimeMillis());

        // 轨迹服务ID
        distanceRequest.setServiceId(mTrace.getServiceId());

        // 设备标识
        distanceRequest.setEntityName(Long.toString(entityId));

        // 开始时间
        distanceRequest.setStartTime(startTime);

        // 结束时间
        distanceRequest.setEndTime(endTime);

        // 是否纠偏
        distanceRequest.setProcessed(true);

        // 纠偏选项
        ProcessOption processOption = new ProcessOption();
        // Only denoise and vacuate are set here; unlike the history query there is no map matching
        // or radius threshold.
        processOption.setNeedDenoise(true);
        processOption.setNeedVacuate(true);
        distanceRequest.setProcessOption(processOption);

        // 里程补充
        distanceRequest.setSupplementMode(SupplementMode.straight);

        // 查询行程

		return Single.create(new SingleOnSubscribe<Integer>(){
            @Override
            public void subscribe(SingleEmitter<Integer> emitter) throws Exception {
                // Sent on each subscription and answered through onDistanceCallback only.
                mTraceClient.queryDistance(distanceRequest, new OnTrackListener() {
                    // 里程查询回调接口
                    @Override
                    public void onDistanceCallback(DistanceResponse distanceResponse) {
                        if (distanceResponse.getStatus() != 0) {
                            emitter.onError(new BaiduException(distanceResponse.getStatus(), "get baidu distance error:" + distanceResponse.getMessage()));
                            return;
                        }
                        // On status 0 the distance is narrowed to int and emitted.
                        emitter.onSuccess((int)distanceResponse.getDistance());
                    }
                });
            }
        });
    }

    /**
     * 获取最新一个处理后的坐标点.
     */
    public Single<Location> getLatestProcessedLocation(long entityId, LocationListener locationListener) {

		
		// 请求标识
        LatestPointRequest request = new LatestPointRequest();
        request.setTag((int) System.currentTimeMillis());
        
		// 轨迹服务ID
        request.setServiceId(mTrace.getServiceId());
        
		// 实体标识
        request.setEntityName(Long.toString(entityId));

        // 纠偏选项
        ProcessOption processOption = new ProcessOption();
        // Denoise only, with a radius threshold of 100.
        processOption.setNeedDenoise(true);
        processOption.setRadiusThreshold(100);
        request.setProcessOption(processOption);

        return Single.create(new SingleOnSubscribe<Location>() {
            @Override
            public void subscribe(SingleEmitter<Location> emitter) throws Exception {
                mTraceClient.queryLatestPoint(request, new OnTrackListener(){
    
                    // 轨迹服务回调接口--最新一个点回调接口
                    @Override
                    public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                        // A non-zero status becomes an error that carries the status.
                        if (latestPointResponse.getStatus() != 0) {
                            emitter.onError(new BaiduException(latestPointResponse.getStatus(), "get baidu lastPoint error:" + latestPointResponse.getMessage()));
                            return;
                        }
                        LatestPoint latestPoint = latestPointResponse.getLatestPoint();
                        if (latestPoint == null) {
                            // Reached only when the status is 0, so this exception carries status
                            // 0, which callers can use to tell it apart from service errors.
                            emitter.onError(new BaiduException(latestPointResponse.getStatus(), "get baidu lastPoint error: no point"));
                            return;
                        }
                        LatLng pt = latestPoint.getLocation();
                        // A Single has no empty outcome, so an invalid coordinate is reported as
                        // an error with status 0 and is not skipped as it is in the history query.
                        if (InnerBaiduUtil.isInvalideLatLon(pt.getLatitude()) || InnerBaiduUtil.isInvalideLatLon(pt.getLongitude())) {
                            emitter.onError(new BaiduException(latestPointResponse.getStatus(), "get baidu lastPoint error: no point"));
                            return;
                        }
                        // The latest point is converted into a Location only after its status and
                        // coordinates have passed the checks above.
                        Location location = InnerBaiduDataConvertUtil.toLocation(latestPoint);
                        emitter.onSuccess(location);
                    }
    
                });
            }
        });
    }
    
    /**
     * 查询本机实时位置
     */
    public Single<Location> getMyLatestRtcLocation(){
        // The request holds only the service id; no entity name is set.
        LocRequest locRequest = new LocRequest(mTrace.getServiceId());
        return Single.create(new SingleOnSubscribe<Location>() {
            @Override
            public void subscribe(SingleEmitter<Location> emitter) throws Exception {
                // Asks the client for this device's real-time location; the result arrives in
                // onReceiveLocation.
                mTraceClient.queryRealTimeLoc(locRequest, new OnEntityListener() {
    
                    @Override
                    public void onReceiveLocation(TraceLocation location) {
                        // A non-zero location status ends the Single with an error that carries
                        // the status.
                        if (location.getStatus() != 0) {
                            emitter.onError(new BaiduException(location.getStatus(), "get baidu rtc lastPoint error:" + location.getMessage()));
                            return;
                        }
                        if (InnerBaiduUtil.isInvalideLatLon(location.getLatitude()) || InnerBaiduUtil.isInvalideLatLon(location.getLongitude())) {
                            // Reached only with status 0, so this error also carries status 0.
                            emitter.onError(new BaiduException(location.getStatus(), "get baidu rtc lastPoint error: no point"));
                            return;
                        }
    
                        Location loc = InnerBaiduDataConvertUtil.toLocation(location);
                        emitter.onSuccess(loc);
                    }
                });
            }
        });
    }
}
