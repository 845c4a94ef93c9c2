package com.zalrelin.telocate;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.alibaba.fastjson.JSON;
import com.zalrelin.telocate.activities.SearchActivity;
import com.zalrelin.telocate.fragments.ConversationListFragmentEx;
import com.zalrelin.telocate.fragments.MainHomeFragment;
import com.zalrelin.telocate.fragments.MyFragment;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import me.jzn.alib.utils.AuxUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.UriFragment;
import me.jzn.framework.misc.FrgSwitcher;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImMessageBody;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.ui.beans.busevent.MessageReadEvent;
import me.jzn.im.ui.bus.MessageRcvEvent;
import me.jzn.im.ui.frgs.ConversationListFragment;
import me.jzn.im.ui.route.IMUIRouterHub;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

@MyContentView(R.layout.act_main)
public class MainActivity extends CommToolbarActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private static final int IDX_HOME = 0;
    private static final int IDX_MSG = 1;
    private static final int IDX_MY = 2;
    private FrgSwitcher frgSwitcher;
    private Badge mMessageBadge;
    private boolean flagBadgeGravityInited = false;
    private BottomNavigationItemView mMessageItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(this);

        //消息红点
        mMessageItem = navView.findViewById(R.id.nav_message);
        mMessageBadge = new QBadgeView(this).bindTarget(mMessageItem);
        mMessageBadge.setBadgeTextColor(mMessageBadge.getBadgeBackgroundColor());   //text color as transparent
        setupBadge();

        //fragment
        frgSwitcher = new FrgSwitcher(getSupportFragmentManager(), R.id.message);
        MainHomeFragment homePage = new MainHomeFragment();
        frgSwitcher.addFragment(homePage);

        //会话类型参数
        LinkedHashMap<ChatType, Boolean> supportedChatTypes = new LinkedHashMap<>(2);
        supportedChatTypes.put(ChatType.PRIVATE, false);
        supportedChatTypes.put(ChatType.SYSTEM, true);
        Uri.Builder builder = Uri.parse(IMUIRouterHub.URI_CONVERSATION).buildUpon();
        for (Map.Entry<ChatType, Boolean> entry : supportedChatTypes.entrySet()) {
            builder.appendQueryParameter(entry.getKey().name(), Boolean.toString(entry.getValue()));
        }
        ConversationListFragment msgPage = UriFragment.newInstance(ConversationListFragmentEx.class, builder.build());
        frgSwitcher.addFragment(msgPage);

        MyFragment myPage = new MyFragment();
        frgSwitcher.addFragment(myPage);
        frgSwitcher.show(IDX_HOME);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:
                frgSwitcher.show(IDX_HOME);
                return true;
            case R.id.nav_message:
                frgSwitcher.show(IDX_MSG);
                return true;
            case R.id.nav_my:
                frgSwitcher.show(IDX_MY);
                return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu_search_entrance, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search_entrance) {
            AuxUtil.startActivity(this, SearchActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onMessageReadEvent(MessageReadEvent event) {
        TmpDebugUtil.debug("mainActivity 收到readMsg[{}],will setup badge", JSON.toJSONString(event));
        setupBadge();
    }

    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onMessageUnReadEvent(MessageRcvEvent event) {
        ImMessage<? extends ImMessageBody> msg = event.getMessage();
        // status 10: unread
        if (msg.getStatus() == 10) {
            TmpDebugUtil.debug("mainActivity 收到unreadMsg[{}],will setup badge", msg.toString());
            setupBadge();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!flagBadgeGravityInited) {
            int width = mMessageItem.getMeasuredWidth();
            int height = mMessageItem.getMeasuredHeight();
            mMessageBadge.setGravityOffset((int) (width * 0.35), (int) (height * 0.1), false);
            flagBadgeGravityInited = true;
        }
    }

    private void setupBadge() {
        RxUtil.createSingleInMain(this, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return GlobalDi.localMessageManager().getUnreadMsg();
            }
        }).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer v) throws Exception {
                        TmpDebugUtil.debug("setup badge,查询得到unreadMsgCnt:{}", v);
                        if (v > 0) {
                            mMessageBadge.setBadgeNumber(-1);
                        } else {
                            mMessageBadge.setBadgeNumber(0);
                        }
                    }
                }
                , RxUtil.DEF_ERROR_CONSUMER);
    }
}
