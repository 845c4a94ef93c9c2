/*
 * Shows one group row: the group's nick followed by its member count in parentheses, the default
 * group avatar, and an optional selection checkbox driven by the bound ContactListDataModel. The
 * click handling is installed once in the constructor and reads the model field at click time, so
 * recycling only swaps the model through bind. The checkbox is not clickable. A row click toggles
 * between CHECKED and UNCHECKED, setChecked sets either state directly, and both write the model
 * before the box.
 */
package com.zalrelin.telocate.ui.adapters.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.pojo.beans.Group;
import com.zalrelin.telocate.views.UserInfoItemView;

import me.jzn.frw.http.glide.ImageLoaderUtil;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.ui.utils.ImUiResUtil;

public class CommonGroupItemViewHolder extends ContactListAdapter.ContactListVH<Group> {
    /**
     * Null until the first bind; the click handler checks for that, but setChecked does not.
     */
    private ContactListDataModel<Group> model;
    private final UserInfoItemView infoUiv;
    private CheckBox checkBox;

    public CommonGroupItemViewHolder(ViewGroup parent) {
        super(R.layout.view_item_common_group, parent);
        infoUiv = itemView.findViewById(R.id.uiv_userinfo);
        checkBox = itemView.findViewById(R.id.cb_select);
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setClickable(false);
        // Toggles only CHECKED and UNCHECKED; NONE and DISABLE rows ignore the click.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonGroupItemViewHolder.this.model != null
                        && CommonGroupItemViewHolder.this.model.getCheckStatus() != ContactListDataModel.CheckStatus.NONE
                        && CommonGroupItemViewHolder.this.model.getCheckStatus() != ContactListDataModel.CheckStatus.DISABLE) {
                    if (CommonGroupItemViewHolder.this.model.getCheckStatus() == ContactListDataModel.CheckStatus.CHECKED) {
                        CommonGroupItemViewHolder.this.model.setCheckStatus(ContactListDataModel.CheckStatus.UNCHECKED);
                        CommonGroupItemViewHolder.this.checkBox.setChecked(false);
                    } else if (CommonGroupItemViewHolder.this.model.getCheckStatus() == ContactListDataModel.CheckStatus.UNCHECKED) {
                        CommonGroupItemViewHolder.this.model.setCheckStatus(ContactListDataModel.CheckStatus.CHECKED);
                        CommonGroupItemViewHolder.this.checkBox.setChecked(true);
                    }
                }
                // After the first toggle, this listener is replaced by one with the same toggle
                // logic that installs nothing further, so each click flips the state exactly once.
                itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (CommonGroupItemViewHolder.this.model != null
                                        && CommonGroupItemViewHolder.this.model.getCheckStatus() != ContactListDataModel.CheckStatus.NONE
                                        && CommonGroupItemViewHolder.this.model.getCheckStatus() != ContactListDataModel.CheckStatus.DISABLE) {
                                    if (CommonGroupItemViewHolder.this.model.getCheckStatus() == ContactListDataModel.CheckStatus.CHECKED) {
                                        CommonGroupItemViewHolder.this.model.setCheckStatus(ContactListDataModel.CheckStatus.UNCHECKED);
                                        CommonGroupItemViewHolder.this.checkBox.setChecked(false);
                                    } else if (CommonGroupItemViewHolder.this.model.getCheckStatus() == ContactListDataModel.CheckStatus.UNCHECKED) {
                                        CommonGroupItemViewHolder.this.model.setCheckStatus(ContactListDataModel.CheckStatus.CHECKED);
                                        CommonGroupItemViewHolder.this.checkBox.setChecked(true);
                                    }
                                }
                            }
                        }
                );
            }
        });
    }

    @Override
    public void bind(int position, ContactListModel<Group> model) {
        this.model = (ContactListDataModel<Group>) model;
        // Same mapping as the friend row: NONE hides the box, DISABLE shows it disabled, and
        // otherwise the box is enabled and ticked according to CHECKED.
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
        Group group = this.model.getData();
        // For example, a nick "Team" with 12 members shows "Team (12)".
        infoUiv.setName(this.model.getData().getNick() + " (" + group.getMemCount() + ")");
        // Every group row shows the default avatar for ChatType.GROUP rather than a per-group
        // image.
        ImageLoaderUtil.load(infoUiv.getHeaderImageView(), ImUiResUtil.getDefaultAvatar(ChatType.GROUP), null);
    }

    /**
     * Must follow bind, because model is dereferenced without a null check.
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
