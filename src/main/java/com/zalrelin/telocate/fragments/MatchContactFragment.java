/*
 * Shows contacts in a RecyclerView with an alphabetical sidebar that jumps through the list and
 * shows the current letter in a popup text view. onViewCreated builds the adapter and sidebar,
 * then the presenter loads the list; search later replaces the list with matching results.
 */
package com.zalrelin.telocate.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommFragment;
import com.zalrelin.telocate.lib.ui.view.SideBar;
import com.zalrelin.telocate.mvp.presenters.MatchContactPresenter;
import com.zalrelin.telocate.ui.adapters.contact.ContactListAdapter;
import com.zalrelin.telocate.ui.adapters.contact.ContactListModel;
import com.zalrelin.telocate.ui.adapters.contact.SideBarManager;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.utils.RxUtil;

@MyContentView(R.layout.frg_p_sidebar_list)
public class MatchContactFragment extends CommFragment {
    private RecyclerView recyclerView;
    private SideBar sideBar;
    private ContactListAdapter adapter;
    private SideBarManager sideBarManager;

    private MatchContactPresenter mPresenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv_contacts);
        sideBar = view.findViewById(R.id.sv_sidebar);

        //init data
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);

        // sidebar and a popup text view for displaying current char.
        sideBarManager = new SideBarManager(sideBar, recyclerView, adapter);
        // set the dialog text tip.
        TextView dialog = view.findViewById(R.id.tv_group_dialog);
        // This text view shows the letter currently touched on the sidebar.
        sideBarManager.setTextView(dialog);

        mPresenter = new MatchContactPresenter(this);
        mPresenter.loadData().subscribe(new Consumer<List<ContactListModel>>() {
            @Override
            public void accept(List<ContactListModel> datas) throws Exception {
                // The null check covers a subclass whose getAdapter returns null; loaded data
                // replaces the adapter's contents.
                if (adapter != null) {
                    adapter.refreshData(datas);
                }
            }
        }, RxUtil.DEF_ERROR_CONSUMER);

    }


    /**
     * @return 列表适配器，子类可覆盖
     */
    protected ContactListAdapter getAdapter() {
        // The cast requires the host activity to be a BaseActivity, otherwise it throws
        // ClassCastException.
        return new ContactListAdapter((BaseActivity) getActivity());
    }

    public void search(String keyworkd) {
        // mPresenter is set in onViewCreated, so search must not be called before then; results
        // replace the list shown.
        mPresenter.search(this,keyworkd).subscribe(new Consumer<List<ContactListModel>>() {
            @Override
            public void accept(List<ContactListModel> datas) throws Exception {
                if (adapter != null) {
                    adapter.refreshData(datas);
                }
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
    }
}
