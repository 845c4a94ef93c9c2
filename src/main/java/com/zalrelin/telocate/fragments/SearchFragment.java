/*
 * Searches the user's friends as the text in the options-menu SearchView changes and shows the
 * matches in a RecyclerView, falling back to a phone-number row or an empty-state message. The
 * menu is enabled in onCreate, the views and adapter are set up in onViewCreated, and the
 * SearchView built in onCreateOptionsMenu feeds one shared listener. Each text change calls load,
 * which builds the item list in a Callable and updates the adapter, list and empty view from the
 * subscriber callbacks. Submitting a complete mobile number hands it to SearchPhoneViewHolder for
 * a remote lookup.
 */
package com.zalrelin.telocate.fragments;

import android.os.Bundle;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommFragment;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.emptylistener.EmptySearchViewListener;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.ui.adapters.search.SearchAdapter;
import com.zalrelin.telocate.ui.adapters.search.SearchModel;
import com.zalrelin.telocate.ui.adapters.search.sub.SearchFriendModel;
import com.zalrelin.telocate.ui.adapters.search.sub.SearchPhoneViewHolder;
import com.zalrelin.telocate.utils.CharacterParser;
import com.zalrelin.telocate.utils.ExtStrUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import me.jzn.alib.utils.PixUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.ToastUtil;

/**
 * The layout given here supplies rv_list and tv_empty_view, which the bindings below require.
 */
@MyContentView(R.layout.frg_search)
public class SearchFragment extends CommFragment {
    /**
     * Set only once the options menu is created, so it is null before then.
     */
    private SearchView mSearchView;

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_empty_view)
    TextView tvEmptyView;

    /**
     * Created in onViewCreated; the listener and load both use it, so they depend on the view
     * having been created first.
     */
    private SearchAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without setHasOptionsMenu the fragment's onCreateOptionsMenu would not be called, and
        // the search field would never appear.
        super.onCreate(savedInstanceState);
        //开启ActionBar菜单
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the adapter is attached, since rvList stays null until this
        // call fills it.
        FeatureButterKnifeUtil.bind(this, view);
        //1.adapter
        mAdapter = new SearchAdapter((BaseActivity) getActivity());
        // The adapter is built with the host activity cast to BaseActivity, so the fragment only
        // works inside such an activity.
        rvList.setAdapter(mAdapter);
    }

    //----------------------------------------------- 搜索 ---------------------------------------------
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        MenuItem mnu = menu.findItem(R.id.menu_search);
        // The SearchView is the menu item's action view; it is kept so the listener can be
        // attached below.
        mSearchView = (SearchView) mnu.getActionView();
        // Fixes the field's height at 40dp, converted to pixels for the layout params.
        int height = PixUtil.dp2px(40);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        mSearchView.setLayoutParams(params);
        // Not iconified by default, so the text field is shown expanded rather than as a search
        // icon.
        mSearchView.setIconifiedByDefault(false);
        // The inner text field is looked up by its id so its font size can be set to 16sp.
        SearchView.SearchAutoComplete searchSrcText = mSearchView.findViewById(R.id.search_src_text);
        searchSrcText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // One listener object handles text changes, submit, search click and close, so its
        // remembered text mTxt is shared by all of them.
        mSearchView.setOnQueryTextListener(mSearchViewListener);
        mSearchView.setOnSearchClickListener(mSearchViewListener);
        mSearchView.setOnCloseListener(mSearchViewListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only the two query callbacks are overridden; the click and close callbacks keep
     * EmptySearchViewListener's behaviour.
     */
    private EmptySearchViewListener mSearchViewListener = new EmptySearchViewListener(){
        // Last whitespace-stripped text passed to load, used to skip reloading when only spaces
        // were added or removed.
        private String mTxt;

        @Override
        public boolean onQueryTextSubmit(String query) {
            query = ExtStrUtil.removeBlank(query);
            // Matches "1", or a 1 followed by 3–9 and up to nine more digits, so every prefix of
            // an 11-digit mobile number matches. For example "138001" has 6 digits, so a toast
            // asks for the full number, while "13800138000" has 11 and triggers the remote lookup.
            // Text that does not match does nothing here.
            if(query.equals("1") || query.matches("^1[3456789]\\d{0,9}$")){
                if(query.length()<11){
                    ToastUtil.showToast("请输入完整的手机号");
                }else{
                    SearchPhoneViewHolder.queryRemotePhone((BaseActivity) getActivity(), query);
                }
            }
            // Returning false leaves the SearchView's default submit handling in place.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            newText = ExtStrUtil.removeBlank(newText);
            // A null after blank removal clears the list and hides the empty message. It also
            // resets mTxt, so the next real text always loads.
            if( newText==null ){
                mTxt = null;
                mAdapter.refreshData( null );
                tvEmptyView.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            }else if( !newText.equals(mTxt) ){
                mTxt = newText;
                load( newText );
            }
            return false;
        }
    };
    //----------------------------------------------- load ---------------------------------------------
    private void load(String keyword) {
        // The Callable builds the items. The three subscribe arguments handle, in turn, a result,
        // an error, and completion without a result.
        RxUtil.createMaybeInMain(this, new Callable<List<SearchModel>>() {
            @Override
            public List<SearchModel> call() throws Exception {
                // Friends are fetched from the user manager on every load rather than cached here.
                List<Friend> data = GlobalDi.userManager().getFriends();
                if( data!=null ){
                    List<SearchModel> searched = new ArrayList<>(data.size());
                    for(Friend user: data){
                        // Each friend is wrapped in a SearchFriendModel and kept only if its match
                        // on the keyword succeeds.
                        SearchFriendModel model = new SearchFriendModel(user);
                        if( model.match(keyword) ){
                            searched.add( model );
                        }
                    }
                    // When there are matches, a title row goes first and a divider row last. For
                    // example, two matching friends give four items: title, friend, friend,
                    // divider.
                    if(searched.size()>0){
                        searched.add(0,new SearchModel(R.layout.rv_item_search_title, ResUtil.getString(R.string.seal_ac_search_friend)));
                        searched.add(new SearchModel(R.layout.rv_item_search_divider, null));
                        return searched;
                    }
                }
                // With no friend match, a keyword that fits the same pattern used on submit yields
                // a single phone row, so even a partial number shows something.
                if(keyword.equals("1") || keyword.matches("^1[3456789]\\d{0,9}$")){
                    return Arrays.asList(new SearchModel<String>(R.layout.rv_item_search_phone, keyword ));
                }
                // Null means there is nothing to show; the completion action below then displays
                // the empty message.
                return null;
            }
        }).subscribe(new Consumer<List<SearchModel>>() {
            @Override
            public void accept(List<SearchModel> searchModels) throws Exception {
                // Any result replaces the adapter's data and hides the empty message.
                mAdapter.refreshData(searchModels);
                tvEmptyView.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
            }
        }, RxUtil.DEF_ERROR_CONSUMER, new Action() {
            @Override
            public void run() throws Exception {
                tvEmptyView.setVisibility(View.VISIBLE);
                final String txt = "没有搜到 %s 相关的信息";
                String fmt = String.format(txt, keyword);
                // The format string has five characters before %s, so the keyword starts at index
                // 5. For the keyword "abc", the highlighted range runs from 5 to 8.
                int start = 5;
                int end = start + keyword.length();
                Spannable spannable = CharacterParser.getSpannable(fmt, start, end);
                tvEmptyView.setText(spannable);
                rvList.setVisibility(View.GONE);
            }
        });
    }
}
