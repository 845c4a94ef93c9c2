/*
 * The contract of an IM client: login and logout; lookup of self, users, groups, online state and
 * friend data; friend management calls that can fail with ImNetException; chat creation; and
 * paired add/remove registration for notification, message and command listeners and for message
 * interceptors. The nested Holder keeps one process-wide implementation. setInstance must run
 * before any getInstance, which throws IllegalStateException until then, and ImConversation reads
 * the current user through it.
 */
package me.jzn.im;

import java.util.List;

import me.jzn.im.beans.ImFriendInfo;
import me.jzn.im.beans.ImUser;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;
import me.jzn.im.beans.messages.ntf.ProfileNtfMessageBody;
import me.jzn.im.exeptions.ImNetException;
import me.jzn.im.listeners.OnMessageRcvdListener;
import me.jzn.im.listeners.OnNtfRcvdListener;

public interface ImManager {
    void login(String selfIdString, String token);

    void logout();

    ImUser getSelf();

    ImUser getUser(String userId);

    ImUser getGroup(String groupId);

    boolean isUserOnline(String userId);

    ImFriendInfo getFriendInfo(String userId);

    List<ImFriendInfo> getAllFriendInfo();

    /**
     * 创建一个chat如果chat已经存在,则返回存在的那个chat
     */
    ImChat createOrGetChat(ChatType imType, String targetId);


    @Deprecated
    void pepMessage(ProfileNtfMessageBody pepMessage);

    void addFriend(ImUser friend, String greetings) throws ImNetException;

    void updateAlias(String userId, String alias) throws ImNetException;

    void rejectFriend(ImUser friend) throws ImNetException;

    void acceptFriend(ImUser friend) throws ImNetException;

    void deleteFriend(String userId) throws ImNetException;

    void addOnNtfRcvdListener(OnNtfRcvdListener listener);

    void removeOnNtfRcvdListener(OnNtfRcvdListener listener);

    void addOnMessageRcvdListener(OnMessageRcvdListener listener);

    void removeOnMessageRcvdListener(OnMessageRcvdListener listener);

    void addMessageInterceptor(MessageInterceptor interceptor);

    void removeMessageInterceptor(MessageInterceptor interceptor);

    void addOnCmdRcvdListener(OnMessageRcvdListener listener);

    void removeOnCmdRcvdListener(OnMessageRcvdListener listener);

    //发送命令
    void sendCmd(String targetId, CmdMessageBody cmd) throws ImNetException;

    int getConnetStatus();

    final class Holder {
        /**
         * A plain static field with no synchronization. setInstance replaces any earlier manager
         * and accepts null, after which getInstance throws again.
         */
        private static ImManager sInstance;

        public static ImManager getInstance() {
            if (sInstance == null) {
                throw new IllegalStateException("尚未初始化ImManager");
            }
            return sInstance;
        }

        public static void setInstance(ImManager manager) {
            sInstance = manager;
        }
    }
}
