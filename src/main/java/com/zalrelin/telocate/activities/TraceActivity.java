/*
 * Draws one user's trace on a Baidu map for a day picked from seven radio buttons, covering six
 * days ago through today. onCreate resolves the target from the "uid" extra as either the
 * signed-in user or a friend, and closes otherwise. It then labels the buttons and checks today's
 * button, which fires onCheckedChanged. showTrace first looks for that day's HttpTrace in the
 * user's own traces list, which serves as a cache. Only when no usable entry exists does it query
 * traceManager, and it appends the result, even an empty one, so choosing the same day again
 * reuses it. Today's entry is refetched once it is older than 30 minutes.
 */
package com.zalrelin.telocate.activities;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.HttpTrace;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.lib.util.DateTranslateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.jzn.alib.utils.DateUtil;
import me.jzn.alib.utils.PixUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.rx.RxLifecycleUtils;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.ToastUtil;
import me.jzn.frwext.utils.StringSpanUtil;
import me.jzn.map.baidu.hack.SupportMapFragment;
import me.jzn.map.baidu.map.BaiduMapManager;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MyContentView(R.layout.act_trace)
public class TraceActivity extends CommToolbarActivity implements RadioGroup.OnCheckedChangeListener {
    private static final Logger log = LoggerFactory.getLogger(TraceActivity.class);
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, i.e. 30 minutes.
     */
    private static final int TODAY_QUERY_INTEVAL = 1000 * 60 * 30;

    private BaiduMapManager mBaiduMapManager;
    /**
     * Index j stands for now minus (6 - j) days, so index 0 is six days ago and the last index is
     * today.
     */
    private int[] dayIds = new int[]{
            R.id.id_day0, R.id.id_day1, R.id.id_day2, R.id.id_day3, R.id.id_day4, R.id.id_day5, R.id.id_day6
    };
    private RadioGroup mWeekRg;
    protected TextView mEmptyView;
    private User targetUser;
    private BitmapDescriptor start_icon;
    private BitmapDescriptor end_icon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("足迹");
        mEmptyView = findViewById(R.id.empty_mask);
        mWeekRg = findViewById(R.id.id_week_rg);
        mWeekRg.setOnCheckedChangeListener(this);

        SupportMapFragment baiduMapFrg = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frg_map);
        mBaiduMapManager = new BaiduMapManager(baiduMapFrg.getMapView());

        // A missing extra gives -1, which cannot equal the self id and goes to the friend lookup.
        long id = getIntent().getLongExtra("uid", -1);
        User selfUser = GlobalDi.accManager().getSelf();
        if (selfUser.getId() == id) {
            targetUser = selfUser;
        } else {
            //不是自己的话只能是好友
            targetUser = GlobalDi.userManager().getFriend(id);
            // Not a friend: the early return skips labelling and selection, so no trace is queried
            // before the activity closes.
            if (targetUser == null) {
                ToastUtil.showToast("不是" + BizUtil.friendOrHome() + "，不能查看足迹");
                finish();
                return;
            }
        }
        setTitle(BizUtil.buildShorDisplayName(targetUser) + " 的足迹");
        // After labelling, checking today's button fires onCheckedChanged, which loads today's
        // trace.
        initView();
        ((RadioButton) mWeekRg.findViewById(dayIds[dayIds.length - 1])).setChecked(true);
    }

    @Override
    protected void onDestroy() {
        // The map view is torn down before the superclass destroy runs.
        mBaiduMapManager.destroyView();
        mBaiduMapManager = null;
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        //找到是第几个被选中了
        for (int j = 0; j < dayIds.length; j++) {
            if (checkedId == dayIds[j]) {
                // Example: j = 4 gives minusDays(7 - 1 - 4) = minusDays(2), the day before
                // yesterday.
                DateTime selectDate = DateTime.now().minusDays(dayIds.length - 1 - j);
                showTrace(checkedId, selectDate);
                break;
            }
        }
    }

    /**
     * 索引,0表示一周前
     */
    private void initView() {
        DateTime currDate = DateTime.now();
        for (int i = 0; i < dayIds.length; i++) {
            //今天
            if (i == dayIds.length - 1) {
                // Today's label has three lines: weekday, the "today" text and the day of month.
                // On the 1st of a month the month name replaces the day number.
                String weekStr = DateTranslateUtil.getDayOfWeek(currDate.getDayOfWeek());
                String todayStr = ResUtil.getString(R.string.today);

                int day = currDate.getDayOfMonth();
                String dayStr = day == 1 ? DateTranslateUtil.getMonthOfYear(currDate.getMonthOfYear()) :
                        Integer.toString(currDate.getDayOfMonth());
                String str = String.format("%s\n%s\n%s", weekStr, todayStr, dayStr);
                SpannableStringBuilder sb = new SpannableStringBuilder(str);

                StringSpanUtil.setTextSizeRelSpan(sb, 0, weekStr.length(), 0.8f);
                // Skips the weekday, its newline, the "today" text and the second newline. For a
                // 2-char weekday and a 2-char today text, start = 2 + 2 + 2 = 6, so only the day
                // line is shrunk.
                int start = weekStr.length() + 2 + todayStr.length();
                int end = str.length();
                StringSpanUtil.setTextSizeRelSpan(sb, start, end, 0.8f);
                ((RadioButton) mWeekRg.findViewById(dayIds[i])).setText(sb);
            } else {
                DateTime c = currDate.minusDays(dayIds.length - 1 - i);
                String weekStr = DateTranslateUtil.getDayOfWeek(c.getDayOfWeek());
                int day = c.getDayOfMonth();
                String dayStr = day == 1 ? DateTranslateUtil.getMonthOfYear(c.getMonthOfYear()) :
                        Integer.toString(c.getDayOfMonth());
                String str = String.format("%s\n%s", weekStr, dayStr);
                SpannableStringBuilder sb = new SpannableStringBuilder(str);
                // Other buttons have two lines, and only the day line after the weekday and its
                // newline is shrunk.
                StringSpanUtil.setTextSizeRelSpan(sb, weekStr.length() + 1, str.length(), 0.8f);
                ((RadioButton) mWeekRg.findViewById(dayIds[i])).setText(sb);
            }
        }
    }

    private boolean isQueryToday(int checkId) {
        // Only the last button counts as today, which decides cache expiry and empty-mask
        // behaviour.
        return checkId == dayIds[dayIds.length - 1];
    }

    private void showTrace(int checkId, DateTime dateTime) {
        mBaiduMapManager.clear();

        // The list lives on the User object, so cached days last as long as that object does. It
        // is created lazily with capacity for the seven days.
        List<HttpTrace> traces = targetUser.getTraces();
        if (traces == null) {
            traces = new ArrayList<>(7);
            targetUser.setTraces(traces);
        }
        final DateTime dateTimeStart = dateTime.withTimeAtStartOfDay();
        HttpTrace temp = null;
        for (HttpTrace t : traces) {
            // An entry matches when its date, normalised by DateUtil.getDateStart, has the same
            // millis as the selected day's start. The first match wins.
            Date date = DateUtil.getDateStart(t.getDate());
            if (dateTimeStart.getMillis() == date.getTime()) {
                temp = t;
                break;
            }
        }

        final HttpTrace finalTrace;
        //今天的数据30分钟内有数据的话,不再加载
        if (temp != null && isQueryToday(checkId)) {
            Date tdate = temp.getDate();
            if ((System.currentTimeMillis() - tdate.getTime()) > TODAY_QUERY_INTEVAL) {
                temp = null;
            }
        }
        finalTrace = temp;

        final BitmapDescriptor icons[] = getStartAndEndIcon();
        //已有足够的轨迹点, 直接画轨迹
        if (finalTrace != null && finalTrace.getPointsData().size() > 1) {
            mEmptyView.setVisibility(View.GONE);
            mBaiduMapManager.drawTrace(finalTrace.getPointsData(), icons[0], icons[1]);
            return;
        }
        // A cached entry with zero or one point is not queried again. A past day shows the empty
        // mask, while today shows none.
        if (finalTrace != null) {
            mEmptyView.setVisibility(isQueryToday(checkId) ? View.GONE : View.VISIBLE);
            return;
        }

        //从远程加载
        if (finalTrace == null) {
            //从网络查询当天的结果
            GlobalDi.traceManager()
                    .queryTrace(targetUser.getId(), dateTimeStart)
                    .compose(RxLifecycleUtils.bindUntilDestroy(TraceActivity.this))
                    .compose(RxUtil.withLoading(TraceActivity.this, "loading"))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HttpTrace>() {
                        // The returned trace is cached and drawn without checking how many points
                        // it has.
                        @Override
                        public void accept(HttpTrace httpTrace) throws Exception {
                            //收到结果, 隐藏emptyview, 并且画轨迹
                            mEmptyView.setVisibility(View.GONE);
                            targetUser.getTraces().add(httpTrace);

                            mBaiduMapManager.drawTrace(httpTrace.getPointsData(), icons[0], icons[1]);
                        }
                    }, RxUtil.DEF_ERROR_CONSUMER, new Action() {
                        // Empty completion means the server has no data. An empty trace is cached
                        // so the day is not queried again.
                        @Override
                        public void run() throws Exception {
                            //没有数据, 记下空轨迹, 非今天则显示emptyView
                            HttpTrace trace = new HttpTrace();
                            trace.setDate(new java.sql.Date(dateTimeStart.getMillis()));
                            targetUser.getTraces().add(trace);
                            if (!isQueryToday(checkId)) {
                                mEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyView.setVisibility(View.GONE);
                                // Today's empty entry is re-dated to now, so it still matches
                                // today's start-of-day lookup and expires after 30 minutes like a
                                // fetched one.
                                trace.setDate(new java.sql.Date(System.currentTimeMillis()));
                            }
                        }
                    });
        }
    }


    /**
     * 获取地图对应的轨迹图标
     */
    private BitmapDescriptor[] getStartAndEndIcon() {
        // Both icons are created together on first use and reused afterwards, so checking
        // start_icon alone covers both.
        if (start_icon == null) {
            PixUtil.dp2px(40);
            start_icon = BitmapDescriptorFactory.fromResource(R.drawable.i_location_start);
            end_icon = BitmapDescriptorFactory.fromResource(R.drawable.i_location_end);
        }
        return new BitmapDescriptor[]{start_icon, end_icon};
    }
}
