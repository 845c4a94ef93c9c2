/*
 * Each instance wraps one BaiduTraceManager built in the constructor from the shared
 * configuration, and exposes trace start and stop along with RxJava queries. The location and
 * history queries return Maybe sources that do their work on subscription. For a past day, history
 * is taken from the app server first; when the server has nothing it comes from Baidu, and that
 * result is uploaded to the server. The current day goes straight to Baidu and is never uploaded.
 * With mock location enabled and a mock manager present, a mock trace replaces both sources.
 */
package com.zalrelin.telocate.lib.di.managers;

import android.app.Application;
import android.location.Location;

import com.zalrelin.telocate.lib.CommlibFuncConfig;
import com.zalrelin.telocate.lib.conf.CommlibConf;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.mock.MockManager;
import com.zalrelin.telocate.lib.pojo.beans.HttpTrace;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.Callable;

import me.jzn.alib.ALib;
import me.jzn.alib.utils.DateUtil;
import me.jzn.map.baidu.location.EmptyLocationListener;
import me.jzn.map.baidu.trace.BaiduTrace;
import me.jzn.map.baidu.trace.BaiduTraceManager;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class MyTraceManager {
    private BaiduTraceManager mBaiduTraceManager;

    public MyTraceManager() {
        CommlibConf conf = GlobalDi.conf();
        Application application = ALib.app();
        long entityId = conf.locationTraceServiceId;
        int gatherIntervalSec = conf.locationGatherIntervalSec;
        int packIntervalSec = conf.locationPackInterveralSec;
        // The service id and the gather and pack intervals are read once here, so later changes to
        // the configuration do not reach this instance.
        mBaiduTraceManager = new BaiduTraceManager(application, entityId,
                gatherIntervalSec, packIntervalSec, null);
    }

    public void startTrace(long uid) {
        // The numeric uid is handed over as its decimal string.
        mBaiduTraceManager.startTrace(Long.toString(uid));
    }

    public void stopTrace() {
        mBaiduTraceManager.stopTrace();
    }

    // 查询最新处理后的位置，没有位置时为空
    public Maybe<Location> queryLastProcessedLocation(final long uid) {
        // Nothing is requested until subscription, and each subscription starts a new request. A
        // null location completes the Maybe empty, and after onSuccess the following onComplete is
        // ignored under the Maybe contract.
        Maybe<Location> observable = Maybe.create(new MaybeOnSubscribe<Location>() {
            public void subscribe(final MaybeEmitter<Location> emitter) {
                mBaiduTraceManager.getLatestProcessedLocation(uid,
                        new EmptyLocationListener() {
                            @Override
                            public void onLocationChanged(Location location) {
                                if (location != null) {
                                    emitter.onSuccess(location);
                                }
                                emitter.onComplete();
                            }
                        });
            }
        });

        return observable;
    }

    /**
     * 如果查询当天，那么就用百度轨迹服务
     *
     * @return maybe of processed trace, maybe empty is expected.
     */
    public Maybe<HttpTrace> queryTrace(final long uid, final DateTime dateStart) {
        // Times are in seconds. A past day covers the whole day, from S to S + 86399 (S = 1000000
        // gives an end of 1086399), while today ends at the current time.
        final long startTime = dateStart.getMillis() / 1000;
        final boolean isToday = dateStart.toLocalDate().equals(LocalDate.now());
        final long endTime = isToday ? System.currentTimeMillis() / 1000
                : startTime + 86400L - 1;

        // With mocking on but no mock manager, execution falls through to the real queries below.
        if(CommlibFuncConfig.MOCK_LOCATION) {
            final MockManager mockManager = GlobalDiUnderlying.mockManager();
            if(mockManager != null) {
                return Maybe.fromCallable(new Callable<HttpTrace>() {
                    @Override
                    public HttpTrace call() throws Exception {
                        return mockManager.mockUserTrace(uid, new Date(dateStart.getMillis()));
                    }
                });
            }
        }

        //查询百度接口
        Maybe<HttpTrace> fromBaidu = mBaiduTraceManager.queryHistroyTrace(uid, startTime, endTime)
                .observeOn(Schedulers.io())
                .map(new Function<BaiduTrace, HttpTrace>() {
                    @Override
                    public HttpTrace apply(BaiduTrace baiduTrace) throws Exception {
                        // This mapping follows observeOn(Schedulers.io()), so the conversion and
                        // the upload run on the IO scheduler.
                        HttpTrace httpTrace = new HttpTrace();
                        httpTrace.setUid(uid);
                        httpTrace.setProcessed(true);
                        httpTrace.setDate(new java.sql.Date(dateStart.getMillis()));
                        httpTrace.setDistance(baiduTrace.getDistance());

                        // points
                        httpTrace.getPointsData().addAll(baiduTrace.getPoints());
                        // 上传到服务器, 只有非当前天上传
                        if(!isToday) {
                            // Only past days are uploaded; today's trace is returned without being
                            // sent.
                            GlobalDiUnderlying.httpManager().uploadProcessedTrace(httpTrace);
                        }
                        return httpTrace;
                    }
                });

        //查询服务器接口
        if (dateStart.equals(DateTime.now().withTimeAtStartOfDay())) {// 如果是今天
            // This branch needs dateStart to be exactly today's midnight; any other instant, even
            // one later today, takes the server path.
            return fromBaidu;
        } else {// 如果是以前的
            // Returning null from the callable completes this Maybe empty, and switchIfEmpty then
            // subscribes to the Baidu query.
            Maybe<HttpTrace> result = Maybe.fromCallable(
                    new Callable<HttpTrace>() {
                        @Override
                        public HttpTrace call() throws Exception {
                            return GlobalDiUnderlying.httpManager().getProcessedTrace(uid, new java.sql.Date(dateStart.getMillis()));
                        }
                    }
            );
            result = result.switchIfEmpty(fromBaidu);

            return result;
        }
    }

    /*
    查询指定日期当天的总距离
     */
    @Deprecated
    public Single<Integer> queryDistance(long uid, java.sql.Date date) {
        // Covers the calendar day of date in seconds, from its start to 86399 seconds later.
        long startTime = DateUtil.getDateStart(date).getTime() / 1000;
        long endTime = startTime + 86400L - 1;
        return mBaiduTraceManager.queryDistance(uid, startTime, endTime);
    }
}
