/*
 * Shows one phone-book entry with its name, number and a checkbox that, unlike the other rows, the
 * user ticks directly. Ticking writes CHECKED or UNCHECKED into the bound model and then reports
 * an item click. A tap on the row reports the click without changing the model. bind refreshes the
 * box with its listener detached, so recycling a holder never reports a spurious change.
 */
package com.zalrelin.telocate.ui.adapters.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.util.PhoneContactUtil;

/**
 * 本地通讯录列表项
 */
public class InviteFriendFromContactItemViewHolder
        extends ContactListAdapter.ContactListVH<PhoneContactUtil.SimplePhoneContactInfo>
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Position from the last bind, passed on with item clicks.
     */
    protected int mPosition;
    /**
     * The adapter's listener at construction time; it may be null, in which case clicks are not
     * reported.
     */
    private AdapterView.OnItemClickListener clickListener;
    private ContactListDataModel<PhoneContactUtil.SimplePhoneContactInfo> model;
    private TextView nameTv;
    private TextView numberTv;
    private CheckBox checkBox;

    public InviteFriendFromContactItemViewHolder(ViewGroup parent, AdapterView.OnItemClickListener clickListener) {
        super(R.layout.view_invite_friend_item_from_contact, parent);
        this.clickListener = clickListener;
        nameTv = itemView.findViewById(R.id.item_tv_name);
        numberTv = itemView.findViewById(R.id.item_tv_phone_number);
        checkBox = itemView.findViewById(R.id.item_cb_select);
        checkBox.setOnCheckedChangeListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(int position, ContactListModel<PhoneContactUtil.SimplePhoneContactInfo> userContactModel) {
        this.mPosition = position;
        this.model = (ContactListDataModel<PhoneContactUtil.SimplePhoneContactInfo>) userContactModel;
        if (this.model.getCheckStatus() == ContactListDataModel.CheckStatus.CHECKED) {
            checkWithOutTriggerListener(true);
        }
        PhoneContactUtil.SimplePhoneContactInfo data = model.getData();
        nameTv.setText(data.getName());
        numberTv.setText(data.getPhone());

        // Sets the box both ways so a recycled holder does not keep the previous row's tick; any
        // status other than CHECKED shows unticked.
        if (model.getCheckStatus() == ContactListDataModel.CheckStatus.CHECKED) {
            checkWithOutTriggerListener(true);
        } else {
            checkWithOutTriggerListener(false);
        }

    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // There is no AdapterView here, so the parent argument is null; receivers get the row
            // view, the bound position and getItemId().
            clickListener.onItemClick(null, itemView, mPosition, getItemId());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Null before the first bind, when there is no row state to update.
        if (model != null) {
            if (isChecked) {
                model.setCheckStatus(ContactListDataModel.CheckStatus.CHECKED);
            } else {
                model.setCheckStatus(ContactListDataModel.CheckStatus.UNCHECKED);
            }
            // Reports the change through the same path as a row tap.
            onClick(itemView);
        }

    }

    /**
     * Detaching first keeps setChecked from calling onCheckedChanged, which would rewrite the
     * model and report a click during bind.
     */
    private void checkWithOutTriggerListener(boolean checked) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(this);
    }
}
