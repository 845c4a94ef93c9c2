/*
 * Keeps the local message table and the conversation table in step: each message belongs to a
 * conversation row found by chat type plus user id or group id, or, for system messages, by the
 * simple class name of the message body. Saving inserts the message and then either updates the
 * matching conversation (last message id, unread count) or creates one. Deleting re-reads what
 * remains in that conversation to pick a new last message, or removes the conversation when
 * nothing remains. Friend status change notifications always have older ones for the same user
 * deleted before a new one is stored, so the new one replaces them. Every call fetches DAOs from
 * GlobalDiUnderlying.dbManager(), and the only shared state is the static counter that issues
 * conversation ids.
 */
package com.zalrelin.telocate.lib.di.managers;

import com.zalrelin.db.DbManager;
import com.zalrelin.db.beans.DbConversation;
import com.zalrelin.db.beans.DbMsg;
import com.zalrelin.db.dao.DbConversationDao;
import com.zalrelin.db.dao.DbMsgDao;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.util.DbConvertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.EnumUtil;
import me.jzn.framework.Frw;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.beans.ImConversation;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.ntf.BaseNtfMessageBody;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody.FriendStatusChangeType;

public class LocalMessageManager {
    public void saveMessage(ImMessage msg) {
        // The message row is inserted before the conversation is looked up. If the chat type is
        // none of the three handled below, the row stays in the table and createDbConversation
        // then throws.
        DbMsg dbMsg = DbConvertUtil.toDbMsg(msg);
        DbManager dbManager = GlobalDiUnderlying.dbManager();
        dbManager.getMsgDao().insert(dbMsg);

        // 更新dbConv
        DbConversation dbConv = null;
        final ChatType chatType = msg.getChatType();
        if (chatType == ChatType.PRIVATE) {
            final ImMessage.ImPrivateMessage m = (ImMessage.ImPrivateMessage) msg;
            dbConv = loadChatConv(chatType, m.getUid());
        } else if (chatType == ChatType.GROUP) {
            final ImMessage.ImGroupMessage m = (ImMessage.ImGroupMessage) msg;
            dbConv = loadChatConv(chatType, m.getGroupId());
        } else if (chatType == ChatType.SYSTEM) {
            // System conversations are keyed by the body's runtime class, so each notification
            // body class gets its own conversation; the unchecked cast only matches loadSysConv's
            // parameter type.
            final Class<?> cls = msg.getBody().getClass();
            dbConv = loadSysConv(chatType, (Class<BaseNtfMessageBody>) cls);
        }

        final DbConversationDao convDao = dbManager.getConversationDao();
        if (dbConv != null) {
            TmpDebugUtil.debug("save msg,find exist dbConv");
            // An existing conversation is pointed at the message just saved, whatever that
            // message's time is.
            dbConv.setLastMessageId(msg.getId());
            // 10: 收到的未读消息
            if (msg.getStatus() == 10) {
                final int newVal = dbConv.getUnreadCnt() + 1;
                dbConv.setUnreadCnt(newVal);
            }

            convDao.updateItem(dbConv);
        } else {
            TmpDebugUtil.debug("save msg,no dbConv exist");
            dbConv = createDbConversation(msg);
            // The conversation id is the wall-clock time in milliseconds at creation, moved
            // forward when needed so that each id is unique.
            long convId = nextConvId();
            dbConv.setId(convId);
            convDao.insert(dbConv);
        }
    }

    /**
     * 删除一条消息，更新相关的dbConv
     *
     * @param msgId 消息id
     */
    public void deleteMessage(long msgId) {
        DbManager dbManager = GlobalDiUnderlying.dbManager();
        // The row is loaded before it is deleted because its chat type, uid or group id, and body
        // class are needed afterwards to find its conversation; an unknown id changes nothing.
        DbMsg dbMsg = dbManager.getMsgDao().load(msgId);
        if (dbMsg != null) {
            dbManager.getMsgDao().delete(msgId);
            TmpDebugUtil.debug("delete message:{}", msgId);

            ChatType chatType = ChatType.valueOf(dbMsg.getChatType());
            DbConversation dbConv = null;
            String uid = null, groupId = null;
            Class<?> msgClass = null;
            if (chatType == ChatType.PRIVATE) {
                uid = dbMsg.getUid();
                dbConv = loadChatConv(chatType, uid);
            } else if (chatType == ChatType.GROUP) {
                groupId = dbMsg.getGroupid();
                dbConv = loadChatConv(chatType, groupId);
            } else if (chatType == ChatType.SYSTEM) {
                // A system row has to be converted back to an ImMessage to learn the body class
                // that identifies its conversation.
                ImMessage imMsg = DbConvertUtil.fromDbMsg(dbMsg);
                msgClass = imMsg.getBody().getClass();
                dbConv = loadSysConv(chatType, (Class<BaseNtfMessageBody>) msgClass);
            }

            if (dbConv != null) {
                TmpDebugUtil.debug("delete message:{},find dbconv:{}", msgId, dbConv.getId());
                List<ImMessage> msgs = null;
                // The conversation's messages are re-read after the delete, so the deleted one is
                // no longer among them.
                if (chatType == ChatType.SYSTEM) {
                    msgs = getSysMessages((Class<BaseNtfMessageBody>) msgClass);
                } else if (CommUtil.eqAny(chatType, ChatType.PRIVATE, ChatType.GROUP)) {
                    msgs = getChatMessages(chatType, chatType == ChatType.GROUP ? groupId : uid);
                }

                DbConversationDao convDao = dbManager.getConversationDao();
                if (msgs != null && msgs.size() > 0) {
                    // The newest remaining message by time becomes the last message; for example,
                    // remaining times 100, 250 and 180 pick the message at 250. The unread count
                    // is left unchanged.
                    ImMessage maxMsg = Collections.max(msgs, new Comparator<ImMessage>() {
                        @Override
                        public int compare(ImMessage o1, ImMessage o2) {
                            return Long.compare(o1.getTime(), o2.getTime());
                        }
                    });
                    dbConv.setLastMessageId(maxMsg.getId());
                    convDao.updateItem(dbConv);
                } else {
                    // no msgs after deleting
                    convDao.delete(dbConv.getId());
                }
            }
        }
    }

    // 删除所有同用户的好友变化消息
    public void deleteFriendStatusChangeMessage(String uid) {
        DbManager dbManager = GlobalDiUnderlying.dbManager();
        // Every system message tied to the uid is converted to read its body class, and only
        // friend status change bodies are removed. Each removal goes through deleteMessage, so the
        // system conversation is updated or dropped each time.
        List<DbMsg> dbMsgs = dbManager.getMsgDao().getSystemMessagesByUid(uid);
        if (dbMsgs != null && dbMsgs.size() > 0) {
            for (int i = 0; i < dbMsgs.size(); i++) {
                DbMsg dbMsg = dbMsgs.get(i);
                ImMessage imMsg = DbConvertUtil.fromDbMsg(dbMsg);
                if (imMsg.getBody() instanceof FriendStatusChangeMessageBody) {
                    deleteMessage(dbMsg.getId());
                }
            }
        }
    }

    public int getUnreadMsg() {
        return GlobalDiUnderlying.dbManager().getMsgDao().getUnreadMsg();
    }

    /**
     * Applies the status to every stored system message whose body class equals cls. Status 11
     * additionally resets the matching system conversation's unread count, and the write is
     * skipped when the count is already 0. A chat type other than SYSTEM throws before anything is
     * changed.
     */
    public void udpateSysRcvStatus(ChatType chatType,
                                   Class<? extends BaseNtfMessageBody> cls,
                                   int status) {
        if (chatType != ChatType.SYSTEM) {
            throw new ShouldNotRunHereException("chattype must be system");
        }

        List<ImMessage> msgs = getSysMessages(cls);
        if (msgs != null && msgs.size() > 0) {
            DbManager dbManager = GlobalDiUnderlying.dbManager();
            DbMsgDao msgDao = dbManager.getMsgDao();
            for (ImMessage msg : msgs) {
                // updateSystemStatus takes the id as a string, so each long id is converted, and
                // one update is issued per message.
                String msgId = Long.toString(msg.getId());
                msgDao.updateSystemStatus(msgId, status);
            }

            DbConversation conv = loadSysConv(chatType, cls);
            DbConversationDao convDao = dbManager.getConversationDao();
            if (conv != null
                    && status == 11 //更新对话为已经读过
                    && conv.getUnreadCnt() > 0) {
                conv.setUnreadCnt(0);
                convDao.updateItem(conv);
            }
        }
    }

    public void updateStatusToDone(ImMessage message) {
        DbManager dbManager = GlobalDiUnderlying.dbManager();
        DbMsgDao msgDao = dbManager.getMsgDao();
        // Only the message row's status is set here, to 12; no conversation row is touched.
        msgDao.updateStatus(message.getId(), 12);
    }

    // 更新收件状态，同时修改conversation的未读数目
    public void updateChatRcvStatus(ChatType chatType, String uidorSubId, int status) {
        DbManager dbManager = GlobalDiUnderlying.dbManager();
        DbMsgDao msgDao = dbManager.getMsgDao();
        // Only PRIVATE and GROUP are handled, and both go through updatePrivateStatus with the
        // same id string; any other chat type returns without a change.
        if (chatType == ChatType.PRIVATE || chatType == ChatType.GROUP) {
            msgDao.updatePrivateStatus(uidorSubId, status);

            DbConversation conv = loadChatConv(chatType, uidorSubId);
            if (conv != null
                    && status == 11 //更新对话为已经读过
                    && conv.getUnreadCnt() > 0) {
                conv.setUnreadCnt(0);
                DbConversationDao convDao = dbManager.getConversationDao();
                convDao.updateItem(conv);
            }
        }
    }

    // @return null if none found
    public ImMessage getMsg(long msgId) {
        DbMsgDao msgDao = GlobalDiUnderlying.dbManager().getMsgDao();
        DbMsg dbMsg = msgDao.load(msgId);
        if (dbMsg != null) {
            return DbConvertUtil.fromDbMsg(dbMsg);
        } else {
            return null;
        }
    }

    public List<ImMessage> getChatMessages(ChatType chatType, String uidorSubId) {
        DbMsgDao msgDao = GlobalDiUnderlying.dbManager().getMsgDao();

        List<DbMsg> dbMsgs;
        // Messages come back in the order the DAO query returns them. An empty or null result
        // gives an immutable empty list, and a chat type other than PRIVATE or GROUP throws.
        if (chatType == ChatType.PRIVATE) {
            dbMsgs = msgDao.getPrivateMessages(uidorSubId);
        } else if (chatType == ChatType.GROUP) {
            dbMsgs = msgDao.getGroupMessages(uidorSubId);
        } else {
            throw new UnableToRunHereException("invalid chattype:" + chatType);
        }

        if (dbMsgs == null || dbMsgs.size() == 0) {
            return Collections.emptyList();
        }

        List<ImMessage> msgs = new ArrayList<>(dbMsgs.size());
        for (DbMsg dbMsg : dbMsgs) {
            ImMessage msg = DbConvertUtil.fromDbMsg(dbMsg);
            msgs.add(msg);
        }

        return msgs;
    }

    public List<ImMessage> getSysMessages(Class<? extends BaseNtfMessageBody> cls) {
        DbMsgDao msgDao = GlobalDiUnderlying.dbManager().getMsgDao();

        // All system messages are loaded and filtered in memory. Only bodies whose class is
        // exactly cls are kept, because equals is used, so subclasses do not match. An empty table
        // yields an immutable empty list.
        List<DbMsg> dbMsgs = msgDao.getSystemMessages();
        if (dbMsgs == null || dbMsgs.size() == 0) {
            return Collections.emptyList();
        }

        List<ImMessage> msgs = new ArrayList<>(dbMsgs.size());
        for (DbMsg dbMsg : dbMsgs) {
            ImMessage msg = DbConvertUtil.fromDbMsg(dbMsg);
            Class msgCls = msg.getBody().getClass();
            if (msgCls.equals(cls)) {
                msgs.add(msg);
            }
        }

        return msgs;
    }

    public List<DbConversation> getConversations(ChatType... types) {
        DbManager dbManager = GlobalDiUnderlying.dbManager();
        String[] strTypes = EnumUtil.toStrings(types);
        return dbManager.getConversationDao().getConversations(strTypes);
    }

    public DbConversation loadChatConv(ChatType chatType, String uidorGroupid) {
        final DbConversationDao convDao = GlobalDiUnderlying.dbManager().getConversationDao();
        // Chat conversations are matched on the enum's name() string together with the uid or
        // group id; saveDraft and getDraft use the same key.
        return convDao.getChatConversation(chatType.name(), uidorGroupid);
    }

    public void saveDraft(ChatType type, String uidOrGroupid, String msg) {
        DbManager dbManager = GlobalDiUnderlying.dbManager();
        DbConversationDao convDao = dbManager.getConversationDao();
        convDao.saveDraft(type.name(), uidOrGroupid, msg);
    }

    public String getDraft(ChatType type, String idOrGroupid) {
        DbManager dbManager = GlobalDiUnderlying.dbManager();
        DbConversationDao convDao = dbManager.getConversationDao();
        DbConversation dbConv = convDao.getChatConversation(type.name(), idOrGroupid);
        // Returns null when no conversation exists for the type and id.
        if (dbConv != null) {
            return dbConv.getDraft();
        } else {
            return null;
        }
    }

    /**
     * 收到一条ntf，存储到本地数据库，同时对建立相应的conv
     *
     * @param msg 需要存储的消息体
     */
    public void syncRcvFriendStatusChangeMsg(ImMessage.ImSystemMessage<FriendStatusChangeMessageBody> msg) {
        FriendStatusChangeMessageBody body = msg.getBody();
        FriendStatusChangeType type = body.getNotifyType();
        // SHOULD_Delete and the four SND_* types are rejected by throwing before anything is read
        // or written.
        if (type == FriendStatusChangeType.SHOULD_Delete) {
            throw new ShouldNotRunHereException("SHOULD_Delete 不应该执行syncFriendStatusChangeMsg");
        }

        if (CommUtil.eqAny(type,// 需要自己手动保存的
                FriendStatusChangeType.SND_Request,
                FriendStatusChangeType.SND_Accept,
                FriendStatusChangeType.SND_Reject,
                FriendStatusChangeType.SND_Delete)) {
            throw new ShouldNotRunHereException("本人发出的消息不用存储");
        }

        LocalMessageManager dbMsgMgr = GlobalDi.localMessageManager();
        //检测是否已经存在，如果存在，说明服务器有问题，重复发送
        long msgId = msg.getId();
        ImMessage exist = dbMsgMgr.getMsg(msgId);
        // An id that is already stored throws only in debug builds; otherwise processing simply
        // continues.
        if (exist != null) {
            if (Frw.isDebug()) {
                throw new ShouldNotRunHereException("消息重复发送，数据库已经存在。" + msg);
            }
        }

        // 删除同一用户的所有相关消息
        dbMsgMgr.deleteFriendStatusChangeMessage(msg.getUid());

        // Older friend status messages for this uid were deleted just above. Only RCV_Request and
        // RCV_Accept are stored afterwards; any other received type just clears the old ones.
        if (CommUtil.eqAny(type, //需要存储
                FriendStatusChangeType.RCV_Request,
                FriendStatusChangeType.RCV_Accept)) {
            // 存储新消息
            dbMsgMgr.saveMessage(msg);

        }
    }

    // 保存发出的消息
    public ImMessage.ImSystemMessage<FriendStatusChangeMessageBody> syncSndFriendStatusChangeMsg(String fimuid, FriendStatusChangeType type) {
        if (type == FriendStatusChangeType.SHOULD_Delete) {
            throw new ShouldNotRunHereException("SHOULD_Delete 不应该执行syncFriendStatusChangeMsg");
        }

        // Only the four SND_* types are accepted, and anything else, including SHOULD_Delete,
        // throws.
        if (!CommUtil.eqAny(type, //只处理发送的消息
                FriendStatusChangeType.SND_Request,
                FriendStatusChangeType.SND_Accept,
                FriendStatusChangeType.SND_Reject,
                FriendStatusChangeType.SND_Delete)) {
            throw new ShouldNotRunHereException("本方法只处理发送的消息");
        }

        //保存到数据库
        long msgId = ("SND" + fimuid + type).hashCode();
        LocalMessageManager dbMsgMgr = GlobalDi.localMessageManager();
        // Earlier friend status messages for this uid are removed first. For SND_Request and
        // SND_Delete, which are not saved below, the user is therefore left with none stored.
        GlobalDi.localMessageManager().deleteFriendStatusChangeMessage(fimuid);

        // 构造发出的消息
        FriendStatusChangeMessageBody body = new FriendStatusChangeMessageBody();
        body.setNotifyType(type);
        ImMessage.ImSystemMessage<FriendStatusChangeMessageBody> sysMsg
                = new ImMessage.ImSystemMessage<>(fimuid, 1);
        sysMsg.setId(msgId);
        sysMsg.setStatus(1);
        sysMsg.setBody(body);

        // Only SND_Accept and SND_Reject are persisted, but the built message is returned for
        // every accepted type.
        if (CommUtil.eqAny(type,// 需要自己手动保存的
                FriendStatusChangeType.SND_Accept,
                FriendStatusChangeType.SND_Reject)) {
            // 存储新消息
            dbMsgMgr.saveMessage(sysMsg);
        }

        return sysMsg;
    }

    public void setTop(ChatType chatType, String subUid, boolean top) {
        DbManager dbManager = GlobalDiUnderlying.dbManager();
        DbConversationDao convDao = dbManager.getConversationDao();
        convDao.setTop(chatType.name(), subUid, top);
    }

    // 删除对话
    public void deleteConversation(ChatType chatType, String uidorSubid) {
        DbConversationDao convDao = GlobalDiUnderlying.dbManager().getConversationDao();
        // SYSTEM and chat conversations use different DAO deletes, and any other type is ignored;
        // messages themselves are not deleted here.
        if (chatType == ChatType.SYSTEM) {
            convDao.deleteSysConversations(chatType.name(), uidorSubid);
        } else if (CommUtil.eqAny(chatType, ChatType.PRIVATE, ChatType.GROUP)) {
            convDao.deleteChatConversations(chatType.name(), uidorSubid);
        }
    }

    public void deleteAll(long uid) {
        DbConversationDao convDao = GlobalDiUnderlying.dbManager().getConversationDao();
        DbMsgDao msgDao = GlobalDiUnderlying.dbManager().getMsgDao();
        // Conversation and message DAOs take the uid as its decimal string.
        String strUid = Long.toString(uid);

        // 删除所有私聊会话
        convDao.deleteChatConversations(ChatType.PRIVATE.name(), strUid);
        // 删除所有私聊消息
        msgDao.deletePrivate(strUid);
        // 删除群消息
        msgDao.deleteGroupMsgByUid(strUid);

        // 删除该用户的所有系统消息
        final List<DbMsg> systemMessages = msgDao.getSystemMessagesByUid(strUid);
        // System messages are removed one at a time through deleteMessage rather than in bulk, so
        // each affected system conversation gets a new last message or is deleted.
        for (DbMsg dbMsg : systemMessages) {
            deleteMessage(dbMsg.getId());
        }
    }

    /**
     * The last id handed out by nextConvId; because it is static, every instance of this class in
     * the process shares it.
     */
    private static long sLastConvId;

    private static synchronized long nextConvId() {
        // Uses the current time in milliseconds unless that is not past the last id. For example,
        // last 5000 with the clock at 5000, or at 4990 after the clock steps back, gives 5001,
        // while a clock of 6000 gives 6000. Being synchronized makes the read, update and return
        // atomic across threads.
        sLastConvId = Math.max(System.currentTimeMillis(), sLastConvId + 1);
        return sLastConvId;
    }

    // @return null if none found
    private DbConversation loadSysConv(final ChatType chatType,
                                      Class<? extends BaseNtfMessageBody> cls) {
        TmpDebugUtil.debug("loadSysConv:{}/{}", chatType, cls.getSimpleName());

        DbManager dbManager = GlobalDiUnderlying.dbManager();
        DbConversationDao convDao = dbManager.getConversationDao();
        List<DbConversation> convs = convDao.getConversations(chatType.name());
        if (convs == null || convs.isEmpty()) {
            TmpDebugUtil.debug("loadSysConv:{}/{},没有system类型的conv", chatType, cls.getSimpleName());
            return null;
        }

        // All conversations of the type are scanned, and the first whose subtype equals the body's
        // simple class name is returned; null comes back when there are no conversations or none
        // match.
        String targetSubtype = cls.getSimpleName(); // 需要查找的subtype
        for (DbConversation c : convs) {
            String subtype = c.getSubtype();
            if (targetSubtype.equals(subtype)) {
                TmpDebugUtil.debug("loadSysConv:{}/{},找到了 ", chatType, cls.getSimpleName());
                return c;
            }
        }

        TmpDebugUtil.debug("loadSysConv:{}/{},没找到 ", chatType, cls.getSimpleName());
        return null;
    }

    /**
     * 根据消息，创建一个DbConversation对象
     *
     * @param msg 消息
     * @return 根据消息创建的DbConversation
     */
    private final static DbConversation createDbConversation(ImMessage msg) {
        // SYSTEM, PRIVATE and GROUP are all built the same way through ImConversation.create, and
        // only other chat types throw.
        if (msg.getChatType().equals(ChatType.SYSTEM)) {
            final ImConversation imConversation = ImConversation.create(msg);
            return DbConvertUtil.toDbConversation(imConversation);
        } else if (CommUtil.eqAny(msg.getChatType(), ChatType.PRIVATE, ChatType.GROUP)) {
            final ImConversation imConversation = ImConversation.create(msg);
            return DbConvertUtil.toDbConversation(imConversation);
        } else {
            throw new ShouldNotRunHereException("invalid chatType:" + msg.getChatType());
        }
    }
}
