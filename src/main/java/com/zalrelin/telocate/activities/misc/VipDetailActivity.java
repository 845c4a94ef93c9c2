/*
 * Shows what one VIP type offers and lets the user buy it. The type comes from an intent extra,
 * its SKUs are loaded and filtered, and the two buttons are labelled and tagged with SKU codes,
 * while rows for features the type lacks are disabled. A button press opens the payment screen. A
 * non-cancelled result with a matching SKU code extends or creates the user's VipStatus for that
 * type, rechecks the status, posts a success event on the "pay" channel and closes this screen.
 */
package com.zalrelin.telocate.activities.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.bus.PaySucessEvent;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.Sku;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.beans.VipStatus;
import com.zalrelin.telocate.lib.pojo.enums.Right;
import com.zalrelin.telocate.lib.pojo.enums.VipType;
import com.zalrelin.telocate.lib.util.RightUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.EnumUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.BusUtil;
import me.jzn.framework.utils.RxUtil;

/**
 *	产品列表
 */
@MyContentView(R.layout.act_vip_detail)
public class VipDetailActivity extends CommToolbarActivity implements
        View.OnClickListener {
    /**
     * Holds a VipType constant name as produced by name(), which onCreate parses with
     * EnumUtil.valueOf.
     */
    public static final String EXTRA_VIP_CODE="EXTRA_VIP_CODE";

    private VipType mVipType;
    /**
     * Filled by the loading callable in onCreate and searched in onActivityResult to find the paid
     * SKU code.
     */
    private List<Sku> mValidSkus;
    private static final int REQ_PAY_CODE=1;

    /**
     * Parallel to allRights: entry i of both arrays describes the same feature, so the two arrays
     * must keep the same length and order.
     */
    private int[] rightViewIds=new int[]{
        R.id.id_no_add, R.id.id_urgent_record, R.id.id_quick_add_friend,
        R.id.id_trace, R.id.id_loc_private, R.id.id_avoid_disturb};

    //顺序与上面的view id要对应起来
    private Right[] allRights=new Right[]{
        Right.NO_ADD,Right.URGENT_RECORD,Right.QUICK_ADD_FRIEND,
        Right.TRACE,Right.LOC_PRIVATE,Right.AVOID_DISTURB
    };

    @BindView(R.id.id_btn_ok_1)
    Button btnOk1;
    @BindView(R.id.id_btn_ok_2)
    Button btnOk2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureButterKnifeUtil.bind(this);

        setTitle("会员权利");

        String vipCode=getIntent().getStringExtra(EXTRA_VIP_CODE);
        mVipType=EnumUtil.valueOf(vipCode,VipType.class);
        // An absent or unknown code gives null, and the screen refuses to start by throwing.
        if(mVipType==null){
            throw new ShouldNotRunHereException("param error: EXTRA_VIP_CODE should not null");
        }

        RxUtil.createSingleInMain(this, new Callable<List<Sku>>() {
            @Override
            public List<Sku> call() throws Exception {
                List<Sku> allSkus = GlobalDi.productManager().getSkus();
                // Keeps only SKUs of the requested type and stores the list on the field as well
                // as returning it.
                mValidSkus = new ArrayList<>(allSkus.size());
                for(Sku sku:allSkus){
                    if(sku.getVipType().equals(mVipType)){
                        mValidSkus.add(sku);
                    }
                }
                return mValidSkus;
            }
        }).subscribe(new Consumer<List<Sku>>() {
            @Override
            public void accept(List<Sku> skus) throws Exception {
                if(mVipType.equals(VipType.TRY)){
                    // The trial type uses its first SKU. Duration divided by 86400 gives whole
                    // days for the label, and the SKU code goes into the button's tag for onClick.
                    Sku sku = skus.get(0);
                    int day=(int)(sku.getDuration()/86400);
                    btnOk1.setVisibility(View.GONE);
                    btnOk2.setText("立即成为体验会员("+day+"天)");
                    btnOk2.setTag(sku.getCode());
                }else{
                    Sku skuYear=null,skuMonth=null;
                    for(Sku sku:skus){
                        int day=(int)(sku.getDuration()/86400);
                        float price=sku.getPrice()/100.0f;
                        // SKUs are sorted by length in days. 301 to 399 days counts as yearly and
                        // fills the first button, and 26 to 34 days counts as monthly and fills
                        // the second. A 365 day SKU priced 1200 shows 365 days and 12.00. Other
                        // lengths are ignored, and a later match overwrites an earlier one.
                        if(day>300&&day<400){
                            btnOk1.setText(String.format("立即成为年会员(%s天/%s元)",day,CommUtil.
                                    fmtFloat(price,2)));
                            skuYear=sku;
                            btnOk1.setTag(sku.getCode());
                        }else if(day>25&&day<35){
                            btnOk2.setText(String.format("立即成为月会员(%s天/%s元)",day,CommUtil.
                                    fmtFloat(price,2)));
                            skuMonth=sku;
                            btnOk2.setTag(sku.getCode());
                        }
                    }
                    // A button with no matching SKU is hidden rather than left with its default
                    // label and no tag.
                    if(skuYear==null){
                        btnOk1.setVisibility(View.GONE);
                    }
                    if(skuMonth==null){
                        btnOk2.setVisibility(View.GONE);
                    }

                }

                //禁用没有的功能
                for(int i=0;i<allRights.length;i++){
                    Right right = allRights[i];
                    int viewId = rightViewIds[i];
                    if(!RightUtil.hasRight(right,mVipType)){
                        findViewById(viewId).setEnabled(false);
                    }
                }
            }
        },RxUtil.DEF_ERROR_CONSUMER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled payment changes nothing; any other result code is handled as a success.
        if(resultCode==RESULT_CANCELED){
            return;
        }
        switch (requestCode){
            case REQ_PAY_CODE:
                // The payment screen returns the SKU code under the same key that onClick used to
                // send it.
                String skuCode=data.getStringExtra("EXTRA_SKU_CODE");

                //change vip datas
                
                for(Sku sku:mValidSkus){
                    if(sku.getCode().equals(skuCode)){
                        User self = GlobalDi.accManager().getSelf();
                        List<VipStatus> vips=self.getVipStatus();
                        if(vips==null){
                            vips=new ArrayList<>(1);
                            self.setVipStatus(vips);
                        }
                        VipStatus vipstatus=null;
                        // Only the first status with the same VipType is chosen for update.
                        for (VipStatus vip:vips){
                            if(vip.getVipType().equals(sku.getVipType())){
                                vipstatus=vip;
                                break;
                            }
                        }
                        if(vipstatus!=null){
                            // An existing status is extended and keeps its old start time. For
                            // example, ttl 2592000 plus a SKU duration of 31536000 gives 34128000.
                            vipstatus.setTtl(vipstatus.getTtl()+sku.getDuration());
                        }else {
                            // The first purchase of this type starts now, with the SKU duration as
                            // its ttl.
                            vipstatus=new VipStatus();
                            vipstatus.setVipType(sku.getVipType());
                            vipstatus.setStartTime(new Date());
                            vipstatus.setTtl(sku.getDuration());
                            vips.add(vipstatus);
                        }

                        //检测可用性
                        RightUtil.checkVipStatus(self, System.currentTimeMillis());

                        //返回到详细页面，返回到列表页面
                        BusUtil.post(new PaySucessEvent(), "pay");
                        finish();
                    }
                }
                break;
        }
    }


    @OnClick({R.id.id_btn_ok_1, R.id.id_btn_ok_2})
    @Override
    public void onClick(View view) {
        // The tag holds the SKU code that was set when the SKUs loaded.
        String skuCode=(String)view.getTag();
        Intent intent=new Intent(this, PayActivity.class);
        intent.putExtra("EXTRA_SKU_CODE",skuCode);
        // REQ_PAY_CODE routes the payment result to its branch in onActivityResult.
        startActivityForResult(intent,REQ_PAY_CODE);
    }
}
