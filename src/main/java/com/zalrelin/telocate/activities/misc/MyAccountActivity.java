/*
 * Shows the current user's avatar, nickname, phone and sex, and lets the user edit nickname and
 * sex. A click on either row opens an edit screen through AppRoutUtil with a request code.
 * onActivityResult reads the "data" extra for that code, skips values equal to the current ones,
 * and saves through the user manager in an Rx completable. On success it posts a
 * ProfileChangeEvent and refreshes the row. The user object is loaded once in onCreate and reused
 * for every comparison and display.
 */
package com.zalrelin.telocate.activities.misc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.bus.ProfileChangeEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.inner.xmpp.ImBusUtil;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;
import com.zalrelin.telocate.lib.ui.view.SelectPictureBottomDialog;
import com.zalrelin.telocate.lib.util.AvatarUtil;
import com.zalrelin.telocate.utils.AppRoutUtil;

import me.jzn.core.utils.StrUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.frwext.views.SettingItem;

/**
 * 我的账号
 *
 */
@MyContentView(R.layout.act_my_account)
public class MyAccountActivity extends CommToolbarActivity
        implements View.OnClickListener{
    /**
     * Passed with each edit screen so onActivityResult can tell which edit the returned data
     * belongs to.
     */
    private static final int
            REQ_SET_NICK=1,
            REQ_SET_SEX=2
    ;

    @BindView(R.id.id_avatar_layout)
    protected ViewGroup avatarLayout;

    @BindView(R.id.id_avatar)
    protected ImageView ivAvatar;

    @BindView(R.id.id_nick)
    protected SettingItem svNick;

    @BindView(R.id.id_phone)
    protected SettingItem svPhone;

    @BindView(R.id.id_sex)
    protected SettingItem svSex;

    /**
     * Loaded in onCreate; onActivityResult compares returned values with it to skip saves that
     * would change nothing.
     */
    private User mySelf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FeatureButterKnifeUtil.bind(this);

        setTitle(R.string.seal_mine_my_account);

        mySelf =GlobalDi.accManager().getSelf();

        //显示头像
        AvatarUtil.showAvatar(mySelf,ivAvatar);
        svNick.setText(mySelf.getNick());
        svPhone.setText(mySelf.getPhone());
        // Sex value 1 is shown as 男; any other value as 女.
        svSex.setText(mySelf.getSex()==1?"男":"女");
    }

    @Override
    @OnClick({R.id.id_avatar_layout,R.id.id_phone
            ,R.id.id_nick,R.id.id_sex})
    public void onClick(View v) {
        // Avatar and phone clicks also arrive here but match no case, so they do nothing.
        int id = v.getId();
        switch (id){
            case R.id.id_nick:
                // Starts the text editor with REQ_SET_NICK so its result reaches the nickname
                // branch of onActivityResult.
                AppRoutUtil.jumpToCommEditText(this
                        ,REQ_SET_NICK
                        ,"设置昵称"
                        ,"好的名字可以让您的朋友更容易记住"
                        ,10
                        ,mySelf.getNick()
                        ,null
                );
                break;
            case R.id.id_sex:
                // The preselected index follows the option order below: sex 1 selects index 0 (男),
                // anything else index 1 (女).
                AppRoutUtil.jumpToCommSingleChoice(this
                        ,REQ_SET_SEX
                        ,"设置性别"
                        ,mySelf.getSex()==1?0:1
                        ,"男","女"
                );
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped before data is touched, so the branches below only see
        // completed edits.
        if(resultCode==RESULT_CANCELED) return;
        if (requestCode == REQ_SET_NICK){//昵称
            String newNick =StrUtil.trim(data.getStringExtra("data"));
            // An unchanged nickname sends no request and posts no event.
            if (newNick.equals(mySelf.getNick())) {
                return;
            }

            RxUtil.createCompletableInMain(this, () -> {
                GlobalDi.userManager().updateField(mySelf.getId(),UpdateField.nick,newNick);
            }).subscribe(() -> {
                // Other listeners on the IM bus learn of the new nickname through this event,
                // after the server update has succeeded.
                ImBusUtil.postProfileChangeEvent(new ProfileChangeEvent(mySelf.getId(),UpdateField.nick,newNick));
                AvatarUtil.showAvatar(mySelf,ivAvatar);
                svNick.setText(mySelf.getNick());
                showToast("保存昵称成功");
            }, RxUtil.DEF_ERROR_CONSUMER);
        }else if (requestCode == REQ_SET_SEX) {//性别
            // Reverses the index mapping used when opening the chooser: index 0 (男) becomes sex 1,
            // any other index becomes 0; for example picking 女 (index 1) yields 0, and a missing
            // extra defaults to index 0, i.e. sex 1.
            int newSex = data.getIntExtra("data",0)==0?1:0;
            // Choosing the current sex again sends no request.
            if (newSex == mySelf.getSex()) return;
            final int sex=newSex;
            RxUtil.createCompletableInMain(this, () -> {
                GlobalDi.userManager().updateField(mySelf.getId(),UpdateField.sex,sex);
            }).subscribe(() -> {
                ImBusUtil.postProfileChangeEvent(new ProfileChangeEvent(mySelf.getId(),UpdateField.sex,sex));

                svSex.setText(mySelf.getSex()==1?"男":"女");
                showToast("保存性别成功");
            }, RxUtil.DEF_ERROR_CONSUMER);
        }
    }

    /**
     * 弹出选择图片框
     */
    private void showSelectPictureDialog() {
        // The bottom dialog hands the chosen image's Uri to uploadPortrait.
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        builder.setOnSelectPictureListener(new SelectPictureBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(Uri sourceUri) {
                uploadPortrait(sourceUri);
            }
        });
        // The tag identifies this dialog fragment in the fragment manager.
        builder.build().show(getSupportFragmentManager(), "select_picture_dialog");
    }

    /**
     * 上传头像
     */
    private void uploadPortrait(Uri sourceUri) {

    }

}
