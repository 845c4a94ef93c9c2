/*
 * Shows a phone contact matched against registered users, with an action button whose label and
 * effect depend on the match. With no matched user, the row shows the phone-book number and an
 * invite button that sends an SMS. With a matched user, it shows that user's phone and avatar,
 * plus either a disabled "added" label for friends or an add button that opens the user detail
 * screen. bind stores the model that onClick reads, so clicks act on the row last bound.
 */
package com.zalrelin.telocate.ui.adapters.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.AvatarUtil;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.lib.util.PhoneContactUtil;
import com.zalrelin.telocate.lib.util.UserUtil;
import com.zalrelin.telocate.mvp.presenters.MatchContactPresenter;
import com.zalrelin.telocate.utils.AppRoutUtil;

import me.jzn.alib.compat.CompatImage;
import me.jzn.framework.baseui.BaseActivity;

public class MatchContactViewHolder extends ContactListAdapter.ContactListVH<User> implements View.OnClickListener {

    private final int ADD_BUTTON_PADDING_VERTICAL_DP = 5;
    private final int ADD_BUTTON_PADDING_HORIZON_DP = 13;

    private MatchContactPresenter.MatchPhoneModel model;
    private BaseActivity context;
    private ImageView portraitIv;
    private TextView nameTv;
    private TextView phoneTv;
    private TextView addTv;


    public MatchContactViewHolder( ViewGroup parent, BaseActivity context) {
        super(R.layout.view_item_match_contact, parent);
        this.context = context;
        portraitIv = itemView.findViewById(R.id.item_iv_portrait);
        nameTv = itemView.findViewById(R.id.item_tv_name);
        phoneTv = itemView.findViewById(R.id.item_tv_phone);
        addTv = itemView.findViewById(R.id.item_tv_add);
        addTv.setOnClickListener(this);
    }

    @Override
    public void bind(int position, ContactListModel<User> phoneModel) {
        // Rows of this layout must be MatchPhoneModel, which carries the phone-book entry and the
        // optional matched user.
        MatchContactPresenter.MatchPhoneModel model = (MatchContactPresenter.MatchPhoneModel) phoneModel;
        this.model = model;
        PhoneContactUtil.SimplePhoneContactInfo phoneInfo = model.getPhoneInfo();
        nameTv.setText(phoneInfo.getName());
        User user = model.getData();
        // A null user means the number has no matching account, so the row offers an invite and a
        // placeholder avatar.
        if (user == null) {
            phoneTv.setText("手机号: " + phoneInfo.getPhone());
            addTv.setEnabled(true);
            addTv.setText("邀请");
            AvatarUtil.showAvatar(context, new CompatImage.ResImage(R.drawable.i_user), portraitIv);
        } else {
            phoneTv.setText("手机号: " + user.getPhone());
            // Friends get a disabled button, so their taps do not reach onClick.
            if (UserUtil.isFriend(user)) {
                addTv.setText(R.string.seal_new_friend_added);
                addTv.setEnabled(false);
            } else {
                addTv.setText(R.string.seal_new_friend_add);
                addTv.setEnabled(true);
            }
            AvatarUtil.showAvatar(context, user, portraitIv);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeats the bind decision at click time: an SMS invite to the phone-book number when
        // unmatched, the user detail screen for a non-friend, and nothing for a friend.
        User user = model.getData();
        if (user == null) {
            BizUtil.shareBySms(context, model.getPhoneInfo().getPhone());
        } else {
            if (!UserUtil.isFriend(user)) {
                AppRoutUtil.jumpToUserDetail(context, user);
            }
        }
    }


}
