/*
 * Handles incoming chat messages and system notifications through one shared listener. Chat
 * messages are saved first when their body needs it, and a save that fails with
 * SQLiteConstraintException is reported and the message is dropped. Alarm commands then open the
 * alarm screen, and other non-delayed messages with status 10 play a beep. Every message that
 * survives the save is posted as a MessageRcvEvent. Presence notifications update the friend cache
 * for friends only. Profile notifications apply known fields through UserManager. Friend-status
 * notifications are stored, change local friend data and are posted, except SHOULD_Delete, which
 * only deletes.
 */
package com.zalrelin.telocate.lib.inner.xmpp;

import android.database.sqlite.SQLiteConstraintException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrelin.telocate.lib.R;
import com.zalrelin.telocate.lib.RouterUtil;
import com.zalrelin.telocate.lib.bus.ProfileChangeEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.di.managers.LocalMessageManager;
import com.zalrelin.telocate.lib.di.managers.UserManager;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;
import com.zalrelin.telocate.lib.util.UserUtil;

import java.util.Map;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.EnumUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.CmdType;
import me.jzn.im.beans.messages.content.BaseChatMessageBody;
import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;
import me.jzn.im.beans.messages.ntf.BaseNtfMessageBody;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody.FriendStatusChangeType;
import me.jzn.im.beans.messages.ntf.PresenceMessageBody;
import me.jzn.im.beans.messages.ntf.PresenceMessageBody.PresenceNtfType;
import me.jzn.im.beans.messages.ntf.ProfileNtfMessageBody;
import me.jzn.im.listeners.OnMessageRcvdListener;
import me.jzn.im.listeners.OnNtfRcvdListener;
import me.jzn.im.ui.bus.MessageRcvEvent;
import me.jzn.im.ui.bus.PresenceChangeEvent;
import me.jzn.im.ui.utils.AudioUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InnerOnMessageRcvListener implements OnMessageRcvdListener, OnNtfRcvdListener {
    private static final Logger log = LoggerFactory.getLogger(InnerOnMessageRcvListener.class);

    /**
     * The class has no fields besides these constants, so this one instance can be registered as
     * both listener types.
     */
    public static final InnerOnMessageRcvListener INSTANCE = new InnerOnMessageRcvListener();

    @Override
    public void onMessageRecieved(ImMessage<? extends BaseChatMessageBody> imMessage) {
        BaseChatMessageBody body = imMessage.getBody();
        // Saving comes before any side effect, so a redelivered message that hits the constraint
        // returns before the alarm, the beep or the event.
        if (body.needPersisted()) {
            try {
                GlobalDi.localMessageManager().saveMessage(imMessage);
            } catch (SQLiteConstraintException e) {
                String errMsg = String.format("msg[uid=%s,type=%s] already exists,ignore",
                        imMessage.getId(),
                    imMessage.getBody().getClass().getSimpleName());
                ErrorUtil.processError(new ShouldNotRunHereException(errMsg));
                return;
            }
        }
        // Command messages never beep, but they still reach the event at the end.
        if (body instanceof CmdMessageBody) {
            CmdMessageBody cmdBody=(CmdMessageBody)body;
            // The cast requires every command message to be a private message; its uid is then
            // parsed as a long.
            String uid=((ImMessage.ImPrivateMessage) imMessage).getUid();
            if(cmdBody.getCmdType()==CmdType.alarm){
                try {
                    // Looking up the sender goes through UserManager and can fail with
                    // CodeNoNetException; the error is reported and the message is still posted.
                    RouterUtil.jumpToRcvAlarm(GlobalDi.userManager().getUser(Long.parseLong(uid)));
                } catch (CodeNoNetException e) {
                    ErrorUtil.processError(e);
                }
            }
        }else if(!imMessage.isDelayed()){
            // Reached only for non-command, non-delayed messages, so a delayed message is posted
            // without any sound.
            if(imMessage.getStatus()==10){
                //新消息,此时需要提示加声音
                AudioUtil.playBeep(R.raw.dingdong,false);
            }
        }

        // Runs for every chat message except duplicates rejected during the save.
        ImBusUtil.postMessageRcvEvent(new MessageRcvEvent(imMessage));
    }

    @Override
    public void onNtfMessageRecieved(ImMessage.ImSystemMessage<? extends BaseNtfMessageBody> sysMessage) {
        BaseNtfMessageBody body = sysMessage.getBody();
        if (body instanceof PresenceMessageBody) {
            // Presence from a non-friend is ignored entirely: the cache is not updated and no
            // event is posted.
            if (UserUtil.isFriend(Long.parseLong(sysMessage.getUid()))) {
                PresenceNtfType presenceType = ((PresenceMessageBody) body).getPresenceType();
                // Every presence type other than RCV_Online counts as offline.
                boolean online = presenceType == PresenceMessageBody.PresenceNtfType.RCV_Online;
                GlobalDiUnderlying.friendCacheManager()
                        .updateUserOnline(Long.parseLong(sysMessage.getUid()), online);
                ImBusUtil.postPresenceEvent(new PresenceChangeEvent(sysMessage.getUid(),
                        presenceType));
            }
        } else if (body instanceof ProfileNtfMessageBody) {
            ProfileNtfMessageBody profileBody = (ProfileNtfMessageBody) body;
            String json = profileBody.getJsonData();
            try {
                // Fields are applied one by one, so a CodeNoNetException partway through leaves
                // the earlier fields updated and posts no ProfileChangeEvent.
                updateUserInfo(Long.parseLong(sysMessage.getUid()), JSON.parseObject(json));
                ImBusUtil.postProfileChangeEvent(new ProfileChangeEvent(Long.parseLong(sysMessage.getUid()), profileBody));
            } catch (CodeNoNetException e) {
                ErrorUtil.processError(e);
            }
        } else if (body instanceof FriendStatusChangeMessageBody) {
                FriendStatusChangeMessageBody msgBody = (FriendStatusChangeMessageBody) body;
                FriendStatusChangeType type = msgBody.getNotifyType();
                TmpDebugUtil.debug("rcv friendstatuschange msg:{}/{}", sysMessage.getUid(), type);
                //保存
                LocalMessageManager localMessageManager = GlobalDi.localMessageManager();
                // Only RCV_Delete is downgraded, and only when the message still has status 10;
                // for example status 10 becomes 11, while any other status is kept.
                if (type == FriendStatusChangeType.RCV_Delete &&
                        sysMessage.getStatus() == 10
                ) {
                    //如果这里进行了更新,那么在保存的时候不会触发新消息提示
                    sysMessage.setStatus(11);
                }
                // SHOULD_Delete is never stored, and the check further down keeps it from being
                // posted, so its only effect is the local deletion.
                if(type!=FriendStatusChangeType.SHOULD_Delete) {
                    //如果直接收到该消息
                    localMessageManager.syncRcvFriendStatusChangeMsg((ImMessage.ImSystemMessage) sysMessage);
                }
                //然后更新数据
                try {
                    if (type == FriendStatusChangeType.RCV_Request) {
                        long uid = Long.parseLong(sysMessage.getUid());
                        // A request sets the sender's friend status to 11, and the accept branch
                        // below sets it to 20.
                        GlobalDi.userManager().updateFriendStatus(uid, 11);
                    } else if (type == FriendStatusChangeType.RCV_Accept) {
                        long uid = Long.parseLong(sysMessage.getUid());
                        GlobalDi.userManager().updateFriendStatus(uid, 20);
                        TmpDebugUtil.debug(".......updateLocations rcv accept......");
                        // After an accept, locations are refreshed too; a CodeNoNetException here
                        // skips the event even though the status update already ran.
                        GlobalDi.userManager().updateLocations();
                    } else if (type == FriendStatusChangeType.RCV_Reject) {
                        //TODO:是否要删除数据库的fs消息?那就不要更新前面了
                    } else if (type == FriendStatusChangeType.RCV_Delete) {
                        TmpDebugUtil.debug("收到RCV_delete,将会删除数据库和缓存");
                        // Both delete types end in the same local removal of the friend and their
                        // messages.
                        deleteLocalFriend(Long.parseLong(sysMessage.getUid()));
                    } else if (type == FriendStatusChangeType.SHOULD_Delete) {
                        TmpDebugUtil.debug("收到should delete,将会删除数据库和缓存");
                        deleteLocalFriend(Long.parseLong(sysMessage.getUid()));
                    }
                    // The event is skipped whenever the try block throws, even though the
                    // notification may already have been stored.
                    if(type!=FriendStatusChangeType.SHOULD_Delete) {
                        //如果只是should,那么就不要走成功的处理流程,不要提示
                        ImBusUtil.postMessageRcvEvent(new MessageRcvEvent(sysMessage));
                    }
                } catch (CodeNoNetException e) {
                    ErrorUtil.processError(e);
                }
            }
        }

    /**
     * Each JSON key is looked up as an UpdateField constant by name. A key with no matching
     * constant comes back null and is skipped. The first CodeNoNetException stops the loop and
     * propagates.
     */
    private static void updateUserInfo(long fromUid, JSONObject json) throws CodeNoNetException {
        UserManager userManager = GlobalDi.userManager();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            UpdateField field = EnumUtil.valueOf(entry.getKey(), UpdateField.class);
            if (field != null) {
                userManager.updateField(fromUid, field, entry.getValue());
            }
        }
    }

    /**
     * Reports a network failure instead of throwing, so callers continue after a failed status
     * update.
     */
    private static void syncFriend(long friendUid, int status) {
        try {
            GlobalDi.userManager().updateFriendStatus(friendUid, status);
        } catch (CodeNoNetException e) {
            ErrorUtil.processError(e);
        }
    }

    /**
     * The friend is removed first, then all local messages for that uid. No network exception is
     * declared, so both delete branches run it unconditionally.
     */
    private static void deleteLocalFriend(long friendUid) {
        GlobalDi.userManager().removeFriend(friendUid);
        GlobalDi.localMessageManager().deleteAll(friendUid);
    }

}
