/*
 * Row that offers the typed number as a phone search target. A click on a number of at least 11
 * characters first asks the user manager for a user with that phone, and opens that user's detail
 * screen when one is found. When that lookup completes with no user, the code looks up the
 * number's city and shows it in a dialog. Errors from either lookup go to RxUtil's default error
 * consumer. Both lookups are built with RxUtil.createMaybeInMain, bound to the given activity.
 */
package com.zalrelin.telocate.ui.adapters.search.sub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.dialogues.ShowPhoneCityDialogue;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.PhoneCity;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.ui.adapters.search.SearchModel;
import com.zalrelin.telocate.utils.AppRoutUtil;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

import me.jzn.alib.beans.Acc;
import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.ToastUtil;
import me.jzn.framework.view.list.AbsRecyclerViewAdapter;

/**
 * 搜索-手机号
 */
public class SearchPhoneViewHolder extends AbsRecyclerViewAdapter.BaseRecyblerVH<SearchModel<String>> implements View.OnClickListener {
    private TextView textView;
    /**
     * Stored by bind so the click handler knows which number to query.
     */
    private String mPhone;
    private BaseActivity mContext;

    public SearchPhoneViewHolder(BaseActivity context, ViewGroup parent) {
        super(ResUtil.inflate(R.layout.rv_item_search_phone, parent));
        this.mContext = context;

        this.textView = itemView.findViewById(R.id.tv_phone);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(int position, SearchModel<String> data) {
        this.mPhone = data.getData();
        this.textView.setText(data.getData());
    }

    @Override
    public void onClick(View v) {
        // Numbers shorter than 11 characters only show a toast asking for the full number, so
        // "1380013" stops here while "13800138000" goes on to the lookup.
        if (mPhone.length() < 11) {
            ToastUtil.showToast("请输入完整的手机号");
        } else {
            queryRemotePhone(mContext, mPhone);
        }
    }

    /**
     * Reached only from the completion callback of queryRemotePhone, that is, when no user owns
     * the number.
     */
    private static void queryPhoneCity(BaseActivity context, String phone) {
        RxUtil.createMaybeInMain(context, new Callable<PhoneCity>() {
            @Override
            public PhoneCity call() throws Exception {
                return GlobalDi.utilManager().getPhoneCity(phone);
            }
        }).subscribe(new Consumer<PhoneCity>() {
            @Override
            public void accept(PhoneCity phoneCity) throws Exception {
                new ShowPhoneCityDialogue(phone, phoneCity).show(context);
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
    }

    /**
     * Static and public, so code holding an activity and a number can start the same lookup
     * without a row. A Maybe fires either success or completion, never both: success opens the
     * user detail, and empty completion falls back to the city lookup.
     */
    public static void queryRemotePhone(BaseActivity context, String phone) {
        RxUtil.createMaybeInMain(context, new Callable<User>() {
            @Override
            public User call() throws Exception {
                // The phone is wrapped as an account of type phone, so the lookup is by phone
                // number.
                return GlobalDi.userManager().getUser(new Acc(Acc.AccType.phone, phone));
            }
        }).subscribe(new Consumer<User>() {
            @Override
            public void accept(User user) throws Exception {
                AppRoutUtil.jumpToUserDetail(context, user);
            }
        }, RxUtil.DEF_ERROR_CONSUMER, new Action() {
            @Override
            public void run() throws Exception {
                queryPhoneCity(context, phone);
            }
        });

    }
}
