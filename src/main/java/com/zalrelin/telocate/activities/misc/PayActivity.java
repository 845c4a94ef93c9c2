/*
 * Shows one product, chosen by the SKU code in EXTRA_SKU_CODE, and pays for it. onCreate finds
 * that SKU among the product manager's SKUs in an Rx Single, stores it in mSku and fills in title
 * and price. onClick reads the checked payment option and pays through Alipay, then returns the
 * SKU code with RESULT_OK. A user cancel leaves the screen open, and other errors finish it with
 * RESULT_CANCELED. mSku is set by the asynchronous lookup, so onClick depends on that lookup
 * having finished.
 */
package com.zalrelin.telocate.activities.misc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.Sku;
import com.zalrelin.telocate.lib.pojo.enums.VipType;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.frwext.views.XRadioGroup;
import me.jzn.pay.alipay.AlipayException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 支付
 */
@MyContentView(R.layout.act_pay)
public class PayActivity extends CommToolbarActivity implements View.OnClickListener {
    private static final Logger log = LoggerFactory.getLogger(PayActivity.class);
    /**
     * Key of the SKU code in both the starting intent and the result intent.
     */
    public static final String EXTRA_SKU_CODE ="EXTRA_SKU_CODE";


    @BindView(R.id.id_product_title)
    TextView txtProductTitle;

    @BindView(R.id.id_product_price)
    TextView txtProductPrice;

    @BindView(R.id.id_layout_pay)
    XRadioGroup allPayLayout;

    @BindView(R.id.id_btn_ok)
    Button btnOk;

    private Sku mSku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureButterKnifeUtil.bind(this);

        setTitle("会员权利");

        btnOk.setOnClickListener(this);

        String skuCode=getIntent().getStringExtra(EXTRA_SKU_CODE);
        // A missing code throws before any lookup starts.
        if(skuCode==null){
            throw new ShouldNotRunHereException("param error: EXTRA_SKU_CODE should not null");
        }

        RxUtil.createSingleInMain(this,()->{
            // Linear scan by code; the first match is kept, and no match throws, which ends in
            // DEF_ERROR_CONSUMER.
            for (Sku sku : GlobalDi.productManager().getSkus()) {
                if(sku.getCode().equals(skuCode)){
                    mSku = sku;
                    return sku;
                }
            }
            throw new ShouldNotRunHereException("invalide sku;"+skuCode);
        }).subscribe(sku -> {
            VipType vipType = sku.getVipType();
            // Duration is in seconds and divided down to whole days: 2592000 / 86400 = 30, so the
            // title reads like "<vip name>(30天)".
            txtProductTitle.setText(String.format("%s(%s天)"
                    ,vipType.getNameZh(),sku.getDuration()/86400L));
            // Price is in hundredths of a yuan: 1990 / 100F = 19.9, formatted by fmtFloat with 2
            // and suffixed with 元.
            txtProductPrice.setText(CommUtil.fmtFloat(sku.getPrice() / 100F,2)+"元");

        }, RxUtil.DEF_ERROR_CONSUMER);
    }

    @Override
    @OnClick({R.id.id_btn_ok})
    public void onClick(View v) {
        // Read before the completable starts, so the payment uses the option checked at click
        // time.
        int checkId = allPayLayout.getCheckedRadioButtonId();
        RxUtil.createCompletableInMain(this, () ->{
            // Any other checked id, including none, completes without paying and therefore reaches
            // the success branch.
            if (checkId == R.id.id_pay_ali) {
                GlobalDi.productManager().payByAli(this,mSku.getCode(),false);
            }else if (checkId==R.id.id_pay_wx){
                showTips("暂时不支持微信");
            }
        }).subscribe(()->{
            // The caller gets back the SKU code, which tells it which product was bought.
            Intent intent=new Intent();
            intent.putExtra(EXTRA_SKU_CODE,mSku.getCode());
            setResult(RESULT_OK,intent);
            finish();
        },e->{
            if(e instanceof AlipayException){
                // 6001: the user cancelled the payment
                if (((AlipayException) e).getCode()==6001){
                    log.warn("用户取消支付",e);
                    // Returning here skips setResult and finish, so a cancelled payment keeps this
                    // screen open for another attempt.
                    return;
                }else{
                    log.error("支付宝支付错误",e);
                    showToast("支付宝支付错误");
                }
            }else{
                // Non-Alipay errors go to the shared default handler before the screen is closed.
                RxUtil.DEF_ERROR_CONSUMER.accept(e);
            }
            // Every failure except the 6001 cancel closes the screen with RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        });
    }

}
