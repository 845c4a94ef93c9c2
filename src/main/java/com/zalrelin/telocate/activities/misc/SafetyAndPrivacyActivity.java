/*
 * Shows two privacy switches and a password-change entry for the signed-in user, taking the
 * switches' first states from the cached self user. Each switch is shown as the inverse of its
 * stored flag, so a toggle is flipped back before it is compared. Only a real change of a non-null
 * flag starts an update, and a profile change event carrying the same field and value is posted
 * once that update completes.
 */
package com.zalrelin.telocate.activities.misc;

import android.os.Bundle;
import android.view.View;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.bus.ProfileChangeEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.inner.xmpp.ImBusUtil;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;

import io.reactivex.functions.Action;

import me.jzn.alib.utils.AuxUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.utils.RxUtil;
import me.jzn.frwext.views.SettingItemSwitch;
import me.jzn.frwext.views.listeners.XOnCheckedChangeListener;

/**
 *	安全与隐私
 */
@MyContentView(R.layout.act_safety_and_privacy)
public class SafetyAndPrivacyActivity extends CommToolbarActivity implements
        View.OnClickListener,XOnCheckedChangeListener{
    /**
     * Read once in onCreate and used by onCheckedChanged to compare each toggle against the stored
     * flags.
     */
    private User mySelf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("安全与隐私");

        AuxUtil.setAsOnlickListener(this,R.id.id_modify_pass);

        SettingItemSwitch switchLoc=findViewById(R.id.id_allow_location);
        SettingItemSwitch switchRequest=findViewById(R.id.id_allow_request);
        switchLoc.setOnCheckedChangeListener(this);
        switchRequest.setOnCheckedChangeListener(this);

        // Assigned before the switches are set, because onCheckedChanged reads it.
        mySelf= GlobalDi.accManager().getSelf();
        // A switch is on only when its flag is exactly false, so locPrivate false shows as
        // checked. A null flag leaves the switch off, and onCheckedChanged then never updates that
        // field.
        switchLoc.setChecked(mySelf.getLocPrivate()!=null&&!mySelf.getLocPrivate());
        switchRequest.setChecked(mySelf.getAvoidDisturb()!=null&&!mySelf.getAvoidDisturb());


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_modify_pass:
                AuxUtil.startActivity(this, ModifyPassActivity.class);
                break;
        }
    }

    @Override
    public void onCheckedChanged(int id, boolean checked) {
        UpdateField field=null;
        switch (id){
            case R.id.id_allow_location:
                //因为是：开不隐身
                checked=!checked;
                if(mySelf.getLocPrivate()!=null&&
                        mySelf.getLocPrivate()!=checked){
                    field=UpdateField.locPrivate;
                }
                break;
            case R.id.id_allow_request:
                //因为是：开不免打扰
                checked=!checked;
                if(mySelf.getAvoidDisturb()!=null&&
                        mySelf.getAvoidDisturb()!=checked){
                    field=UpdateField.avoidDisturb;
                }
                break;
        }

        // Null here means the id is unknown, the stored flag is null, or the value did not change.
        if(field==null){
            return;
        }

        // Copies are needed because the anonymous Action classes can capture only effectively
        // final locals, and checked was reassigned above.
        UpdateField finalUpdateField = field;
        boolean finalChecked = checked;
        RxUtil.createCompletableInMain(this, new Action() {
            @Override
            public void run() throws Exception {
                GlobalDi.userManager().updateField(mySelf.getId(),
                        finalUpdateField, finalChecked);
            }
        }).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                // Posted only after updateField finishes without error. Failures go to the default
                // error consumer, and no event is sent.
                ImBusUtil.postProfileChangeEvent(new ProfileChangeEvent(mySelf.getId(),
                        finalUpdateField, finalChecked));
            }
        },RxUtil.DEF_ERROR_CONSUMER);

    }
}
