/*
 * Looks up another user by phone number. Non-empty text from the phone field is checked with
 * RegUtil.isPhone, and the user manager is then queried for a phone-type account. A found user
 * opens the user detail screen. An empty result falls back to a phone-city lookup whose result is
 * shown in a ShowPhoneCityDialogue. Both lookups go through RxUtil.createMaybeInMain bound to this
 * activity, so results arrive as Maybe callbacks rather than return values.
 */
package com.zalrelin.telocate.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.dialogues.ShowPhoneCityDialogue;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.PhoneCity;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.RegUtil;
import com.zalrelin.telocate.utils.AppRoutUtil;

import io.reactivex.functions.Consumer;

import java.util.concurrent.Callable;

import me.jzn.alib.beans.Acc;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.rx.empty.EmptyMaybeObserver;
import me.jzn.framework.utils.RxUtil;

@MyContentView(R.layout.act_search_friend_net)
public class SearchFriendActivity extends CommToolbarActivity implements View.OnClickListener {
    private static final int REQUEST_COUNTRY_CODE = 0;
    @BindView(R.id.search_country_select)
    protected View selectCountry;
    @BindView(R.id.search_country_name)
    protected TextView tvCountryName;
    @BindView(R.id.search_search)
    protected TextView tvSearch;
    @BindView(R.id.search_phone)
    protected EditText tvPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.seal_main_title_add_friends);
        // Views must be bound before the listeners below are set, since selectCountry and tvSearch
        // are null until then.
        FeatureButterKnifeUtil.bind(this);
        tvSearch.setOnClickListener(this);
        selectCountry.setOnClickListener(this);
    }

    @OnClick({R.id.search_search, R.id.search_country_select})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_search:
                String phone = tvPhone.getText().toString();
                // An empty field is ignored without feedback. Non-empty text still has to pass the
                // phone check in onSearchClick.
                if (!TextUtils.isEmpty(phone)) {
                    onSearchClick("+86", phone.toString());
                }
                break;
        }
    }

    public void onSearchClick(String code, final String searchContent) {
        // Invalid input stops here with a tip, before any query is made.
        if (!RegUtil.isPhone(searchContent)) {
            showTips("必须根据手机号搜索");
            return;
        }
        RxUtil.createMaybeInMain(SearchFriendActivity.this, new Callable<User>() {
            @Override
            public User call() throws Exception {
                // The account is built with type phone and the entered text as its value, exactly
                // as typed.
                return GlobalDi.userManager().getUser(new Acc(Acc.AccType.phone, searchContent));
            }
        }).subscribe(new EmptyMaybeObserver<User>() {
            @Override
            public void onSuccess(User u) {
                AppRoutUtil.jumpToUserDetail(SearchFriendActivity.this, u);
            }

            // no registered user for this phone: show the phone's city instead
            @Override
            public void onComplete() {
                // An empty Maybe means the lookup found no user, so the number's city is queried
                // next.
                queryPhoneCity(SearchFriendActivity.this, searchContent);
            }
        });
    }

    /**
     * Static, with the activity passed in, so the callbacks reach it without an outer instance.
     * Only a success value shows the dialog. An empty Maybe completes with nothing shown, and
     * errors go to RxUtil.DEF_ERROR_CONSUMER.
     */
    private static void queryPhoneCity(BaseActivity ctx, final String phone) {
        RxUtil.createMaybeInMain(ctx, new Callable<PhoneCity>() {
            @Override
            public PhoneCity call() throws Exception {
                return GlobalDi.utilManager().getPhoneCity(phone);
            }
        }).subscribe(new Consumer<PhoneCity>() {
            @Override
            public void accept(PhoneCity pc) throws Exception {
                new ShowPhoneCityDialogue(phone, pc).show(ctx);
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
    }
}
