/*
 * Shows up to nine friends as text-inside-circle buttons of a boom menu, each with the friend's
 * avatar and display name. initItems trims the list and loads the avatars one after another in
 * list order. It collects every result into one list on the main thread and then rebuilds the menu
 * from scratch. mUidList is filled in the same order as the buttons, so the shared click wrapper
 * can turn a button index straight into a friend id for the listener set from outside. reset, and
 * a null or empty list, clear both the menu and the id list together.
 */
package com.zalrelin.telocate.views;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.util.AvatarUtil;
import com.zalrelin.telocate.views.widget.HackBoomMenuButton;
import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.ButtonEnum;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.rx.RxLifecycleUtils;
import me.jzn.framework.utils.RxUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 主页中好友列表展示，圆形展开，最多显示MAX_ITEM个，多余的不显示
 *
 */
public class HomeFriendsView2 {
    private static final Logger log = LoggerFactory.getLogger(HomeFriendsView2.class);
    /**
     * Upper bound on buttons; friends past this count are dropped, not paged.
     */
    public static final int MAX_ITEM = 9;

    private HackBoomMenuButton mFab;
    /**
     * Friend ids in button order: index i belongs to the i-th builder added in addAllBuilders, so
     * this list must be cleared and refilled whenever the menu is.
     */
    private List<Long> mUidList = new ArrayList<>();
    private OnFabClickListener mOnFabClickListener;//外部传进来的

    public HomeFriendsView2(HackBoomMenuButton fab) {
        this.mFab = fab;
        fab.setInFragment(true);
        fab.setButtonEnum(ButtonEnum.TextInsideCircle);
    }

    public void reset() {
        mUidList.clear();
        mFab.reset();
    }

    /**
     * Null or empty input clears at once without starting any load; otherwise the menu changes
     * only after the avatar list has been collected.
     */
    public void initItems(final List<Friend> friends) {
        if (friends == null || friends.size() == 0) {
            mUidList.clear();
            mFab.reset();
            return;
        }
        List<Friend> newFriends = friends;
        // subList is a view over the caller's list; e.g. 12 friends keep indices 0..8, and the
        // other 3 are logged and not shown.
        if (newFriends.size() > MAX_ITEM) {
            log.warn("BoomMenuButton最多支持{}个,但是想加入{}个，多余的将不显示", MAX_ITEM, newFriends.size());
            newFriends = newFriends.subList(0, MAX_ITEM);
        }

        // 依次加载每个好友的头像，保持原有顺序
        Flowable<Pair<Friend, Drawable>> buildObservable = null;
        for (final Friend friend : newFriends) {
            // The fab's context must be a FragmentActivity here, and a BaseActivity for the
            // lifecycle binding below, or the casts throw.
            Single<Pair<Friend, Drawable>> single =
                    AvatarUtil.loadAvatar((FragmentActivity) mFab.getContext(), friend, 1, Drawable.class)
                            .map(new Function<Drawable, Pair<Friend, Drawable>>() {
                                @Override
                                public Pair<Friend, Drawable> apply(Drawable drawable) throws Exception {
                                    return new Pair<>(friend, drawable);
                                }
                            });
            if (buildObservable == null) {
                buildObservable = single.toFlowable();
            } else {
                buildObservable = buildObservable.concatWith(single);
            }
        }

        // The stream is bound to the activity's destruction, and toList gathers all pairs so the
        // menu is rebuilt once rather than per avatar.
        buildObservable.compose(RxLifecycleUtils.<Pair<Friend, Drawable>>bindUntilDestroy((BaseActivity) mFab.getContext()))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Pair<Friend, Drawable>>>() {
                    @Override
                    public void accept(List<Pair<Friend, Drawable>> pairs) throws Exception {
                        // Both are cleared right before refilling, so buttons and ids stay aligned
                        // even when initItems has run more than once.
                        mFab.reset();
                        mUidList.clear();
                        if (pairs.size() == 0) return;
                        List<BoomButtonBuilder> builders = new ArrayList<>(pairs.size());
                        for (Pair<Friend, Drawable> pair : pairs) {
                            Friend friend = pair.first;
                            Drawable draw = pair.second;
                            @SuppressWarnings("unchecked")
                            BoomButtonBuilder<TextInsideCircleButton.Builder> tempBuilder = new TextInsideCircleButton.Builder()
                                    .normalImageDrawable(draw)
                                    .normalText(friend.buildDisplayName())
                                    .listener(mInnerClickListenerWrapper);
                            // Offline friends get a gray button; online ones keep the builder's
                            // default color.
                            if (!friend.isOnline()) {
                                tempBuilder.normalColorRes(R.color.gray);
                            }
                            builders.add(tempBuilder);
                            // Added in the same step as its builder to keep index parity with the
                            // buttons.
                            mUidList.add(friend.getId());
                        }
                        mFab.addAllBuilders(builders);
                    }
                }, RxUtil.DEF_ERROR_CONSUMER);
    }

    /**
     * Shared by every button; looks up the clicked index in mUidList and does nothing while no
     * outer listener is set.
     */
    private OnBMClickListener mInnerClickListenerWrapper = new OnBMClickListener() {
        @Override
        public void onBoomButtonClick(int index) {
            if (mOnFabClickListener != null) {
                mOnFabClickListener.onFabClick(mUidList.get(index));
            }
        }
    };

    public void setFabClickListener(OnFabClickListener onFabClickListener) {
        mOnFabClickListener = onFabClickListener;
    }

    public interface OnFabClickListener {
        void onFabClick(long uid);
    }
}
