/*
 * Builds the rows of the conversation list for ConversationListFragment. loadList wraps a Callable
 * in a Single through RxUtil, bound to that fragment. The Callable fetches the conversations for
 * the requested chat types from the Imui provider, looks up a target for each one, and wraps the
 * pair in a UIConversation. The fragment reference is the only state held.
 */
package me.jzn.im.ui.mvp;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import me.jzn.framework.mvp.IPresenter;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.beans.ImConversation;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImUser;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.ui.Imui;
import me.jzn.im.ui.adapters.conversation.UIConversation;
import me.jzn.im.ui.frgs.ConversationListFragment;

public class ConversationListFragmentPresenter implements IPresenter {
    private ConversationListFragment mView;
    public ConversationListFragmentPresenter(ConversationListFragment fragment) {
        mView = fragment;
    }

    public Single<List<UIConversation>> loadList(final ChatType... chatTypes) {
        return RxUtil.createSingleInMain(mView, new Callable<List<UIConversation>>() {
            @Override
            public List<UIConversation> call() throws Exception {
                List<ImConversation> convs = Imui.imuiProvider().getConversations(chatTypes);
                TmpDebugUtil.debug("load conversatoin[{}] from db:{}", Arrays.toString(chatTypes), convs == null ? 0 : convs.size());
                // A null result from the provider becomes an empty list, so subscribers get an
                // empty row set instead of an error.
                if(convs == null) {
                    return new ArrayList<>(0);
                }
                List<UIConversation> list = new ArrayList(convs.size());
                for(ImConversation conv : convs) {
                    ChatType chatType = conv.getChatType();
                    ImUser target = null;
                    // For chat conversations, the targetId is looked up as a user for PRIVATE and
                    // as a group for GROUP; any other chat type leaves target null.
                    if(conv instanceof ImConversation.ImChatConversation) {
                        ImConversation.ImChatConversation chatConv = (ImConversation.ImChatConversation) conv;
                        String targetId = chatConv.getTargetId();
                        if (chatType == ChatType.PRIVATE) {
                            target = Imui.imuiProvider().getUser(targetId);
                        } else if (chatType == ChatType.GROUP) {
                            target = Imui.imuiProvider().getGroup(targetId);
                        }
                    }else if(conv instanceof ImConversation.ImSysConversation) {
                        // The cast expects every system conversation's last message to be an
                        // ImSystemMessage; when there is no last message, the target stays null.
                        ImMessage.ImSystemMessage lastMsg = (ImMessage.ImSystemMessage) conv.getLastMessage();
                        if(lastMsg != null) {
                            //作为系统消息通知源的target，其id为开始uid
                            target = Imui.imuiProvider().getUser(lastMsg.getUid());
                        }
                    }

                    // Each row keeps the provider's order and may carry a null target.
                    list.add(new UIConversation(conv, target));
                }
                return list;
            }
        });
    }
}
