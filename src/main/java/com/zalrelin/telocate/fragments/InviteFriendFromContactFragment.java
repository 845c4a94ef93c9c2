/*
 * Shows the phone's contacts in a list with an alphabetic side bar and lets a host react to taps
 * or collect the checked contacts. onViewCreated builds the adapter through getAdapter and links
 * it with the SideBar and the group-letter TextView through SideBarManager. It then creates the
 * presenter and loads the first list. search replaces the list with the presenter's result for the
 * given text. getCheckedContactInfo reads whatever the adapter currently holds, so it reflects the
 * last load or search.
 */
package com.zalrelin.telocate.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.ui.view.SideBar;
import com.zalrelin.telocate.lib.util.PhoneContactUtil;
import com.zalrelin.telocate.mvp.presenters.InviteFrientFromContactPresenter;
import com.zalrelin.telocate.ui.adapters.contact.ContactListAdapter;
import com.zalrelin.telocate.ui.adapters.contact.ContactListDataModel;
import com.zalrelin.telocate.ui.adapters.contact.ContactListModel;
import com.zalrelin.telocate.ui.adapters.contact.SideBarManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.baseui.BaseFragment;
import me.jzn.framework.utils.RxUtil;

@MyContentView(R.layout.frg_p_sidebar_list)
public class InviteFriendFromContactFragment extends BaseFragment {


    private RecyclerView recyclerView;
    private SideBar sideBar;
    private ContactListAdapter adapter;
    private SideBarManager sideBarManager;
    private InviteFrientFromContactPresenter mPresenter;
    /**
     * Optional: while it is null, taps on rows do nothing.
     */
    private OnContactSelectedListener onContactSelectedListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv_contacts);
        sideBar = view.findViewById(R.id.sv_sidebar);

        // Overridable, so a subclass can supply its own adapter. It is called once each time the
        // view is created.
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);

        sideBarManager = new SideBarManager(sideBar, recyclerView, adapter);

        TextView mTvGroupDialog = view.findViewById(R.id.tv_group_dialog);
        sideBarManager.setTextView(mTvGroupDialog);

        mPresenter = new InviteFrientFromContactPresenter(this);

        // The loaded models replace the adapter's data. A failure goes to the shared default error
        // consumer and leaves the list as it was.
        mPresenter.loadData()
                .subscribe(new Consumer<List<ContactListModel>>() {
                    @Override
                    public void accept(List<ContactListModel> models) throws Exception {
                        if (adapter != null) {
                            adapter.refreshData(models);
                        }
                    }
                }, RxUtil.DEF_ERROR_CONSUMER);
    }

    protected ContactListAdapter getAdapter() {
        // The host activity must be a BaseActivity, or this cast throws.
        ContactListAdapter adapter = new ContactListAdapter(((BaseActivity) getActivity()));

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at tap time, so setting it after the view exists still
                // takes effect.
                if (onContactSelectedListener != null) {
                    // Assumes every row's data is a ContactListModel.
                    ContactListModel model = (ContactListModel) adapter.getItemData(position);
                    onContactSelectedListener.OnContactSelected(model);
                }
            }
        });

        return adapter;
    }


    public void setOnContactSelectedListener(OnContactSelectedListener onContactSelectedListener) {
        this.onContactSelectedListener = onContactSelectedListener;
    }

    public interface OnContactSelectedListener {
        void OnContactSelected(ContactListModel model);
    }

    public List<PhoneContactUtil.SimplePhoneContactInfo> getCheckedContactInfo() {
        List<PhoneContactUtil.SimplePhoneContactInfo> contactInfos = new ArrayList<>();
        // Uses the adapter, so this must be called after onViewCreated. A null data list gives an
        // empty result.
        List<ContactListModel> models = adapter.getDatas();
        if (models != null) {
            for (ContactListModel model : models) {
                // Only ContactListDataModel rows are kept, and only when the payload is a
                // SimplePhoneContactInfo and the row is CHECKED. For example, one other model plus
                // two data rows, one of them checked, yields a list of one contact.
                if (model instanceof ContactListDataModel) {
                    ContactListDataModel dataModel = (ContactListDataModel) model;
                    if (dataModel.getData() instanceof PhoneContactUtil.SimplePhoneContactInfo &&
                            dataModel.getCheckStatus() == ContactListDataModel.CheckStatus.CHECKED) {
                        contactInfos.add((PhoneContactUtil.SimplePhoneContactInfo) dataModel.getData());
                    }
                }
            }
        }

        return contactInfos;
    }

    public void search(String text) {
        // Needs the presenter from onViewCreated. The result replaces the current list just as the
        // initial load does.
        mPresenter.search(this, text)
                .subscribe(new Consumer<List<ContactListModel>>() {
                    @Override
                    public void accept(List<ContactListModel> models) throws Exception {
                        if (adapter != null) {
                            adapter.refreshData(models);
                        }
                    }
                }, RxUtil.DEF_ERROR_CONSUMER);
    }
}
