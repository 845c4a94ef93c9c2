/*
 * Lists the VIP types that have SKUs on sale, together with the user's remaining time for each.
 * initView rechecks the self user's VIP status, collects the distinct types from all SKUs and
 * shows or hides the three rows to match; a payment success event on the "pay" channel reruns it.
 * Tapping a row passes the type's constant name to VipDetailActivity. Row text is built by
 * getMyVipStatusText and formatTimeLeft, with the numbers colored.
 */
package com.zalrelin.telocate.activities.misc;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.bus.PaySucessEvent;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.Sku;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.beans.VipStatus;
import com.zalrelin.telocate.lib.pojo.enums.VipType;
import com.zalrelin.telocate.lib.util.RightUtil;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.view.DrawableTextView;
import me.jzn.frwext.utils.StringSpanUtil;

/**
 *	会员中心
 */
@MyContentView(R.layout.act_vip_list)
public class VipListActivity extends CommToolbarActivity implements View.OnClickListener{
    @BindView(R.id.id_my_vip_au)
    DrawableTextView txtAu;
    @BindView(R.id.id_my_vip_ag)
    DrawableTextView txtAg;
    @BindView(R.id.id_my_vip_try)
    DrawableTextView txtTry;

    /**
     * Replaced on every initView run and read by getMyVipStatusText.
     */
    private User mySelf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureButterKnifeUtil.bind(this);

        setTitle("会员中心");

        initView();
    }

    @OnClick({R.id.id_my_vip_au, R.id.id_my_vip_ag, R.id.id_my_vip_try})
    @Override
    public void onClick(View view) {
        VipType vip=null;
        switch (view.getId()){
            case R.id.id_my_vip_au:
                vip=VipType.AU;
                break;
            case R.id.id_my_vip_ag:
                vip=VipType.AG;
                break;
            case R.id.id_my_vip_try:
                vip=VipType.TRY;
                break;
        }

        Intent intent=new Intent(this, VipDetailActivity.class);
        // name() is the form VipDetailActivity parses back with EnumUtil.valueOf.
        intent.putExtra(VipDetailActivity.EXTRA_VIP_CODE,vip.name());
        startActivity(intent);
    }

    /**
     * Runs on the main thread when VipDetailActivity posts a payment success, so the rows reflect
     * the updated VipStatus.
     */
    @Subscribe(channelId = "pay", threadType = NYThread.MAIN)
    public void onFriendStatusChangeBusEvent(PaySucessEvent event){
        initView();
    }

    private void initView(){
        mySelf = GlobalDi.accManager().getSelf();
        // One timestamp is used both for the status check and for every row's time left, so all
        // three rows agree.
        final long nowMs=System.currentTimeMillis();

        // Runs before any row text is built, so the texts read status already checked against
        // nowMs.
        RightUtil.checkVipStatus(mySelf, nowMs);

        RxUtil.createSingleInMain(this, new Callable<Set<VipType>>() {
            @Override
            public Set<VipType> call() throws Exception {
                List<Sku> allSkus = GlobalDi.productManager().getSkus();
                // A LinkedHashSet keeps one entry per type, however many SKUs share it.
                Set<VipType> codes = new LinkedHashSet<>(VipType.values().length);
                for(Sku sku:allSkus){
                    codes.add(sku.getVipType());
                }
                return codes;
            }
        }).subscribe(new Consumer<Set<VipType>>() {
            @Override
            public void accept(Set<VipType> vips) throws Exception {
                // Each row is shown only when at least one SKU of its type exists.
                if(vips.contains(VipType.TRY)){
                    txtTry.setVisibility(View.VISIBLE);
                    txtTry.setText(getMyVipStatusText(VipType.TRY, nowMs));
                }else{
                    txtTry.setVisibility(View.GONE);
                }

                if(vips.contains(VipType.AU)){
                    txtAu.setVisibility(View.VISIBLE);
                    txtAu.setText(getMyVipStatusText(VipType.AU, nowMs));
                }else{
                    txtAu.setVisibility(View.GONE);
                }

                if(vips.contains(VipType.AG)){
                    txtAg.setVisibility(View.VISIBLE);
                    txtAg.setText(getMyVipStatusText(VipType.AG, nowMs));
                }else {
                    txtAg.setVisibility(View.GONE);
                }
            }
        },RxUtil.DEF_ERROR_CONSUMER);
    }

    /**
     * 会员类型名称，用户有该会员时附带剩余时间
     */
    private CharSequence getMyVipStatusText(VipType vipType,long nowMs) {
        // Starts with the type's name. Time left is appended only when a status of this type
        // exists and still has time remaining.
        SpannableStringBuilder ssb=new SpannableStringBuilder(vipType.getNameZh());
        if(mySelf.getVipStatus()!=null&&mySelf.getVipStatus().size()>0){
            List<VipStatus> vipStatus = mySelf.getVipStatus();
            for(int i=0;i<vipStatus.size();i++){
                VipStatus my=vipStatus.get(i);
                if(my.getVipType().equals(vipType)){
                    long startTimeMs=0;
                    // For the first status in the list, time left is measured from now; for any
                    // later one it is measured from its own start, which makes it equal ttl in
                    // milliseconds. Example: a first status with ttl 86400 that started 10 hours
                    // ago leaves 14 hours, which shows as 1 day.
                    if(i>0){
                        startTimeMs=my.getStartTime().getTime();
                    }else{
                        startTimeMs=nowMs;
                    }
                    // ttl is multiplied by 1000 to put it in the same milliseconds as the start
                    // time.
                    long endTimeMs = my.getStartTime().getTime() + my.getTtl() * 1000L;
                    long timeLeft=endTimeMs-startTimeMs;
                    if(timeLeft>0){
                        ssb.append("  ").append(formatTimeLeft(timeLeft));
                    }
                    // Only the first status of the requested type is used.
                    break;
                }
            }
        }

        return ssb;
    }

    private static CharSequence formatTimeLeft(long timeLeftMs) {
        // A year is counted as 365 days, and days are what remains after the whole years.
        int years=(int)(timeLeftMs/(365*24*60*60*1000L));
        int days=(int)(timeLeftMs%(365*24*60*60*1000L)/(24*3600*1000L));
        long leftTmp=timeLeftMs%(24*3600*1000L);
        // Example: 400 days and 1 hour gives 1 year and 35 days, and the leftover hour raises this
        // to 36. Because the caller passes only positive values, at least one part always appears.
        if(leftTmp>0){//不足一天按一天计
            ++days;
        }

        int colorBlue=ResUtil.getColor(R.color.comm_blue);
        SpannableStringBuilder ssb=new SpannableStringBuilder("(剩余");
        if(years>0){
            SpannableString value = new SpannableString(years + "年");
            // Only the number in each part is colored blue, not its unit.
            StringSpanUtil.setTextColorSpan(value,years+"",colorBlue);
            ssb.append(value);
        }
        if(days>0){
            SpannableString value = new SpannableString(days + "天");
            StringSpanUtil.setTextColorSpan(value,days+"",colorBlue);
            ssb.append(value);
        }
        ssb.append(")");
        // Shrinks the whole time part, brackets included, relative to the type name it follows.
        ssb.setSpan(new RelativeSizeSpan(0.8f),0,ssb.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
