/*
 * Backs ChatFragment with three lookups, each wrapped in an Rx source through RxUtil and bound to
 * the fragment. getTargetUser resolves who the chat is with. getChatHistory loads the messages and
 * attaches the same sender to each. If any received message is still unread, it marks the
 * conversation read and posts a bus event, then returns the messages sorted by time. getDraft
 * reads the saved draft text for the conversation. The fragment reference is the only state held.
 */
package me.jzn.im.ui.mvp.presenter;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.framework.mvp.IPresenter;
import me.jzn.framework.utils.BusUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImUser;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.ui.Imui;
import me.jzn.im.ui.beans.UIMessage;
import me.jzn.im.ui.beans.busevent.MessageReadEvent;
import me.jzn.im.ui.frgs.ChatFragment;

public class ChatFragmentPresenter implements IPresenter {
    private ChatFragment mView;
    public ChatFragmentPresenter(ChatFragment fragment) {
        mView = fragment;
    }

    public Single<ImUser> getTargetUser(final ChatType chatType, final String targetId) {
        return RxUtil.createSingleInMain(mView, new Callable<ImUser>() {
            @Override
            public ImUser call() throws Exception {
                //获取聊天对象
                if (chatType == ChatType.PRIVATE) {
                    return Imui.imuiProvider().getUser(targetId);
                } else if (chatType == ChatType.GROUP) {
                    return Imui.imuiProvider().getGroup(targetId);
                } else {
                    // Only PRIVATE and GROUP are accepted here; any other chat type throws, so the
                    // returned Single ends in an error.
                    throw new ShouldNotRunHereException("invalid chattype:" + chatType);
                }
            }
        });
    }

    public Single<List<UIMessage>> getChatHistory(final ChatType chatType, final String targetId) {
        return RxUtil.createSingleInMain(mView, new Callable<List<UIMessage>>() {
            @Override
            public List<UIMessage> call() throws Exception {
                //获取消息的发送者
                ImUser sender = null;
                // Every message in the history is paired with the chat target, either the user or
                // the group. Other chat types attach a null sender and still load their history.
                if(chatType == ChatType.PRIVATE) {
                    sender = Imui.imuiProvider().getUser(targetId);
                }else if(chatType == ChatType.GROUP) {
                    sender = Imui.imuiProvider().getGroup(targetId);
                }
                //查询历史记录
                List<ImMessage> msgs = Imui.imuiProvider().getChatHistory(chatType, targetId);
                List<UIMessage> uiMessages = new ArrayList<>(msgs.size());
                for (ImMessage msg : msgs) {
                    uiMessages.add(new UIMessage(msg, sender));
                }
                int cnt = 0;
                if(uiMessages.size() > 0) {
                    for(UIMessage msg:uiMessages) {
                        //状态10为未读
                        if (!msg.isSelfSend() && msg.getMessage().getStatus() == 10) {
                            cnt++;
                        }
                    }
                }
                // The provider update and the MessageReadEvent on the "imui" bus happen only when
                // cnt is above zero, so opening a chat with nothing unread posts no event. The
                // event carries the count of messages just read.
                if(cnt > 0) {
                    TmpDebugUtil.debug("chatfragment:read unreadcnt {}", cnt);
                    Imui.imuiProvider().updateToReadStatus(chatType, targetId);
                    BusUtil.post(new MessageReadEvent(chatType, targetId, null, cnt), "imui");
                }
                //对聊天记录进行排序
                Collections.sort(uiMessages, new Comparator<UIMessage>() {
                    @Override
                    public int compare(UIMessage left, UIMessage right) {
                        // Sorts in ascending time order, oldest first. Long.compare avoids the
                        // overflow that subtracting two longs could cause, and because
                        // Collections.sort is stable, messages with equal times keep the
                        // provider's order.
                        return Long.compare(left.getMessage().getTime(), right.getMessage().getTime());
                    }
                });
                return uiMessages;
            }
        });
    }

    //读草稿
    public Maybe<String> getDraft(final ChatType chatType, final String targetid) {
        // The draft is returned as a Maybe, so the fragment can treat the draft as optional.
        return RxUtil.createMaybeInMain(mView, new Callable<String>() {
            @Override
            public String call() throws Exception {
                return Imui.imuiProvider().getDraft(chatType, targetid);
            }
        });
    }
}
