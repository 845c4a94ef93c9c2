/*
 * Shows one friend row with the friend's name, an avatar loaded from a server URI, and an optional
 * selection checkbox whose state lives in the bound ContactListDataModel. bind maps the model's
 * CheckStatus onto the checkbox and installs a row click handler. The checkbox itself takes no
 * clicks, so selection changes only through that handler or setChecked. Each of those updates the
 * model first and the checkbox second, which keeps the two in step when the holder is recycled.
 */
package com.zalrelin.telocate.ui.adapters.contact;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.views.UserInfoItemView;

import me.jzn.frw.http.glide.ImageLoaderUtil;

public class CommonFriendItemViewHolder extends ContactListAdapter.ContactListVH<Friend> {
    /**
     * Set by bind; setChecked and the click handler both read it, so neither may run before the
     * first bind.
     */
    private ContactListDataModel<Friend> model;
    private final UserInfoItemView infoUiv;
    private View.OnClickListener listener;

    private CheckBox checkBox;

    public CommonFriendItemViewHolder(ViewGroup parent) {
        super(R.layout.view_item_common_conversation, parent);
        infoUiv = itemView.findViewById(R.id.uiv_userinfo);
        checkBox = itemView.findViewById(R.id.cb_select);
        // Taps go to the row, not the box, so the model's status drives what the box shows.
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setClickable(false);
    }

    @Override
    public void bind(int position, ContactListModel<Friend> model) {
        this.model = (ContactListDataModel<Friend>) model;
        // NONE hides the box, DISABLE shows it disabled, and CHECKED or UNCHECKED show an enabled
        // box ticked to match.
        if (this.model.getCheckStatus() == ContactListDataModel.CheckStatus.NONE) {
            checkBox.setVisibility(View.GONE);
        } else if (this.model.getCheckStatus() == ContactListDataModel.CheckStatus.DISABLE) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setEnabled(false);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setEnabled(true);
            if (this.model.getCheckStatus() == ContactListDataModel.CheckStatus.CHECKED) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        infoUiv.setName(this.model.getData().getName());
        Uri uri = BizUtil.buildAvatarServerUri(this.model.getPortraitUrl());
        ImageLoaderUtil.load(infoUiv.getHeaderImageView(), uri, null);
        // A new listener replaces the previous one on every bind; it reads the field rather than
        // the parameter, so it acts on whichever model is currently bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only CHECKED and UNCHECKED rows toggle; NONE and DISABLE rows keep their state.
                if (CommonFriendItemViewHolder.this.model != null
                        && CommonFriendItemViewHolder.this.model.getCheckStatus() != ContactListDataModel.CheckStatus.NONE
                        && CommonFriendItemViewHolder.this.model.getCheckStatus() != ContactListDataModel.CheckStatus.DISABLE) {
                    if (CommonFriendItemViewHolder.this.model.getCheckStatus() == ContactListDataModel.CheckStatus.CHECKED) {
                        CommonFriendItemViewHolder.this.model.setCheckStatus(ContactListDataModel.CheckStatus.UNCHECKED);
                        CommonFriendItemViewHolder.this.checkBox.setChecked(false);
                    } else if (CommonFriendItemViewHolder.this.model.getCheckStatus() == ContactListDataModel.CheckStatus.UNCHECKED) {
                        CommonFriendItemViewHolder.this.model.setCheckStatus(ContactListDataModel.CheckStatus.CHECKED);
                        CommonFriendItemViewHolder.this.checkBox.setChecked(true);
                    }
                }
                if (listener != null)
                    listener.onClick(v);
            }
        });
    }

    /**
     * Requires a prior bind. For example, setChecked(true) on a row bound as UNCHECKED makes both
     * the model and the box CHECKED, and it does the same for a row that was DISABLE or NONE.
     */
    public void setChecked(boolean checked) {
        if (checked) {
            model.setCheckStatus(ContactListDataModel.CheckStatus.CHECKED);
            checkBox.setChecked(true);
        } else {
            model.setCheckStatus(ContactListDataModel.CheckStatus.UNCHECKED);
            checkBox.setChecked(false);
        }
    }
}
