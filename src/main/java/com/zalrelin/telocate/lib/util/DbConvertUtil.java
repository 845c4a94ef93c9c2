/*
 * Converts user, conversation and message records between their database beans and the objects the
 * rest of the app works with, in both directions. User conversion copies profile fields one by one
 * and keeps the VIP list as a JSON array string. A conversation stores only the id of its last
 * message; reading it reloads that message through the global message DAO and converts it with
 * fromDbMsg. A message body is stored as one JSON object whose "type" key names a content or
 * notification kind and whose "data" value depends on that kind: toDbMsg writes it, and the two
 * private decoders read it back. Media bodies keep only a local file path, and the file is
 * attached again on read only if it still exists.
 */
package com.zalrelin.telocate.lib.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrelin.db.beans.DbConversation;
import com.zalrelin.db.beans.DbMsg;
import com.zalrelin.db.beans.DbUser;
import com.zalrelin.db.beans.enums.DbContentMsgType;
import com.zalrelin.db.beans.enums.DbNtfMsgType;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.beans.VipStatus;

import java.io.File;
import java.util.List;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.EnumUtil;
import me.jzn.im.beans.ImConversation;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImMessageBody;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.enums.CmdType;
import me.jzn.im.beans.messages.content.BaseChatMessageBody;
import me.jzn.im.beans.messages.content.TextMessageBody;
import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;
import me.jzn.im.beans.messages.content.mime.AudioMessageBody;
import me.jzn.im.beans.messages.content.mime.AvMessageBody;
import me.jzn.im.beans.messages.content.mime.BaseMimeMessageBody;
import me.jzn.im.beans.messages.content.mime.FileMessageBody;
import me.jzn.im.beans.messages.content.mime.ImageMessageBody;
import me.jzn.im.beans.messages.content.mime.VideoMessageBody;
import me.jzn.im.beans.messages.ntf.BaseNtfMessageBody;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.beans.messages.ntf.ProfileNtfMessageBody;

/**
 * 在db bean和pojo间转换
 */
public class DbConvertUtil {
    /**
     * Returns a Friend rather than a plain User, so the friend status and alias stored on the row
     * come back as well; toDbUser writes those two fields only for Friend inputs.
     */
    public static final Friend fromDbUser(DbUser dbUser) {
        Friend friend = new Friend();
        friend.setId(dbUser.getId());
        friend.setName(dbUser.getName());
        friend.setNick(dbUser.getNick());
        friend.setEmail(dbUser.getEmail());
        friend.setPhone(dbUser.getPhone());
        friend.setSex(dbUser.getSex());
        friend.setBirth(dbUser.getBirth());
        friend.setSignature(dbUser.getSignature());
        friend.setAddress(dbUser.getAddress());
        friend.setAvatarUri(dbUser.getAvatarUri());
        friend.setPhotoUri(dbUser.getPhotoUri());
        friend.setLocPrivate(dbUser.isLocPrivate());
        friend.setAvoidDisturb(dbUser.isAvoidDisturb());

        String vipStatus = dbUser.getVipStatus();
        // A null or empty VIP string leaves the list unset instead of parsing it, which matches
        // toDbUser storing nothing for an empty list.
        if (vipStatus != null && vipStatus.length() > 0) {
            friend.setVipStatus(JSON.parseArray(vipStatus, VipStatus.class));
        }
        friend.setFriendStatus(dbUser.getFriendStatus());
        friend.setAlias(dbUser.getAlias());

        return friend;
    }

    /**
     * Accepts any User; the friend-only columns are filled only when the object is a Friend and
     * otherwise keep their DbUser defaults.
     */
    public static final DbUser toDbUser(User user) {
        DbUser dbUser = new DbUser();
        dbUser.setId(user.getId());
        dbUser.setName(user.getName());
        dbUser.setNick(user.getNick());
        dbUser.setEmail(user.getEmail());
        dbUser.setPhone(user.getPhone());
        dbUser.setSex(user.getSex());
        dbUser.setBirth(user.getBirth());
        dbUser.setSignature(user.getSignature());
        dbUser.setAddress(user.getAddress());
        dbUser.setAvatarUri(user.getAvatarUri());
        dbUser.setPhotoUri(user.getPhotoUri());
        dbUser.setLocPrivate(user.getLocPrivate());
        dbUser.setAvoidDisturb(user.getAvoidDisturb());

        List<VipStatus> vip = user.getVipStatus();
        // An empty list is stored as unset rather than as an empty JSON array, so a round trip
        // through fromDbUser gives an unset list, not an empty one.
        if (vip != null && vip.size() > 0) {
            dbUser.setVipStatus(JSON.toJSONString(vip));
        }

        if (user instanceof Friend) {
            Friend friend = (Friend) user;
            dbUser.setFriendStatus(friend.getFriendStatus());
            dbUser.setAlias(friend.getAlias());
        }

        return dbUser;
    }

    public static ImConversation fromDbConversation(DbConversation dbConversation) {
        // The stored chat type string is turned back into a ChatType, and that value selects which
        // conversation subclass is built below.
        ChatType chatType = EnumUtil.valueOf(dbConversation.getChatType(), ChatType.class);
        ImConversation conversation = null;
        if (chatType.equals(ChatType.SYSTEM)) {
            // The subtype is matched against the simple class name, which is exactly what
            // toDbConversation writes for system conversations, so renaming
            // FriendStatusChangeMessageBody changes what stored rows match.
            if (dbConversation.getSubtype().equals(FriendStatusChangeMessageBody.class.getSimpleName())) {
                conversation = new ImConversation.ImSysConversation<FriendStatusChangeMessageBody>(FriendStatusChangeMessageBody.class);
            }
        } else if (CommUtil.eqAny(chatType, ChatType.PRIVATE, ChatType.GROUP)) {
            // PRIVATE and GROUP rows share the chat conversation class; target id and draft are
            // only carried for these, since system conversations have no target.
            ImConversation.ImChatConversation chatConversation = new ImConversation.ImChatConversation();
            conversation = chatConversation;
            chatConversation.setTargetId(dbConversation.getTargetId());
            chatConversation.setDraft(dbConversation.getDraft());
        }

        conversation.setChatType(chatType);
        conversation.setUnreadCnt(dbConversation.getUnreadCnt());
        conversation.setTop(dbConversation.isTop());
        conversation.setBlocked(dbConversation.isBlocked());

        // Each call does a database lookup. A stored id with no matching message row throws
        // ShouldNotRunHereException instead of returning a conversation without a last message.
        if (dbConversation.getLastMessageId() != null) {
            DbMsg msg = GlobalDiUnderlying.dbManager().getMsgDao().load(dbConversation.getLastMessageId());
            if (msg == null) {
                throw new ShouldNotRunHereException("dirty data,conv.lastMessage is null but has id");
            }
            conversation.setLastMessage(fromDbMsg(msg));
        }

        return conversation;
    }

    public static DbConversation toDbConversation(ImConversation conversation) {
        DbConversation dbConv = new DbConversation();
        dbConv.setChatType(EnumUtil.toString(conversation.getChatType()));
        if (conversation instanceof ImConversation.ImSysConversation) {
            // Stores the body class's simple name, e.g. "FriendStatusChangeMessageBody";
            // fromDbConversation recognises a system conversation by this exact string.
            dbConv.setSubtype(((ImConversation.ImSysConversation) conversation).getSubtype().getSimpleName());
        } else if (conversation instanceof ImConversation.ImChatConversation) {
            ImConversation.ImChatConversation chatConv = (ImConversation.ImChatConversation) conversation;
            dbConv.setTargetId(chatConv.getTargetId());
            dbConv.setDraft(chatConv.getDraft());
        }
        dbConv.setUnreadCnt(conversation.getUnreadCnt());
        dbConv.setTop(conversation.isTop());
        dbConv.setBlocked(conversation.isBlocked());

        // Only the id is kept, so the last message must also be saved through toDbMsg for
        // fromDbConversation to load it later.
        if (conversation.getLastMessage() != null) {
            dbConv.setLastMessageId(conversation.getLastMessage().getId());
        }

        return dbConv;
    }

    public static ImMessage fromDbMsg(DbMsg dbMsg) {
        // ChatType.valueOf needs the stored string to be the exact name of an enum constant and
        // throws IllegalArgumentException otherwise.
        ChatType chatType = ChatType.valueOf(dbMsg.getChatType());
        ImMessage msg = null;
        if (chatType == ChatType.PRIVATE) {
            msg = new ImMessage.ImPrivateMessage<>(dbMsg.getUid(), dbMsg.getDirection());
        } else if (chatType == ChatType.GROUP) {
            msg = new ImMessage.ImGroupMessage<>(dbMsg.getUid(), dbMsg.getGroupid());
        } else if (chatType == ChatType.SYSTEM) {
            msg = new ImMessage.ImSystemMessage<>(dbMsg.getUid(), dbMsg.getDirection());
        }

        msg.setId(dbMsg.getId());
        msg.setStatus(dbMsg.getStatus());
        msg.setTime(dbMsg.getTime());
        // Bodies are decoded through the content decoder for PRIVATE messages and through the
        // notification decoder for SYSTEM messages; GROUP messages are returned with no body set.
        switch (msg.getChatType()) {
            case PRIVATE:
                msg.setBody(convertDbMsg2ChatMsg(JSON.parseObject(dbMsg.getBody())));
                break;
            case SYSTEM:
                msg.setBody(convertDbMsg2NtfMsg(JSON.parseObject(dbMsg.getBody())));
                break;
        }

        return msg;
    }

    public static DbMsg toDbMsg(ImMessage msg) {
        DbMsg dbMsg = new DbMsg();
        dbMsg.setId(msg.getId());
        dbMsg.setChatType(EnumUtil.toString(msg.getChatType()));
        // The sender uid is copied for every chat type; private and system messages also keep
        // their direction, while group messages keep the group id instead.
        if (msg.getChatType() == ChatType.PRIVATE) {
            ImMessage.ImPrivateMessage private_ = (ImMessage.ImPrivateMessage) msg;
            dbMsg.setUid(private_.getUid());
            dbMsg.setDirection(private_.getDirection());
        } else if (msg.getChatType() == ChatType.GROUP) {
            ImMessage.ImGroupMessage group = (ImMessage.ImGroupMessage) msg;
            dbMsg.setUid(group.getUid());
            dbMsg.setGroupid(group.getGroupId());
        } else if (msg.getChatType() == ChatType.SYSTEM) {
            ImMessage.ImSystemMessage ntfMsg = (ImMessage.ImSystemMessage) msg;
            dbMsg.setUid(ntfMsg.getUid());
            dbMsg.setDirection(ntfMsg.getDirection());
        }
        dbMsg.setStatus(msg.getStatus());
        dbMsg.setTime(msg.getTime());

        // A null body leaves the database body column unset.
        ImMessageBody body = msg.getBody();
        if (body != null) {
            JSONObject jBody = new JSONObject();
            // Plain text is stored with the content type under "type" and the text itself directly
            // under "data"; convertDbMsg2ChatMsg reads it back with getString("data").
            if (body instanceof TextMessageBody) {
                jBody.put("type", DbContentMsgType.TXT);
                jBody.put("data", ((TextMessageBody) body).getContent());
            } else if (body instanceof CmdMessageBody) {
                // Only alarm commands are given a type; no "data" is written, and the decoder
                // rebuilds them as a new alarm CmdMessageBody.
                if (((CmdMessageBody) body).getCmdType() == CmdType.alarm) {
                    jBody.put("type", DbContentMsgType.ALARM);
                }
            } else if (body instanceof BaseMimeMessageBody) {
                if (body instanceof ImageMessageBody) {
                    jBody.put("type", DbContentMsgType.IMG);
                    JSONObject jData = new JSONObject();
                    ImageMessageBody mbody = (ImageMessageBody) body;
                    jData.put("mime", mbody.getMime());
                    // The absolute path is stored so that new File(path) in convertDbMsg2ChatMsg
                    // points at the same file regardless of working directory; getFile() must not
                    // be null here.
                    jData.put("localPath", mbody.getFile().getAbsolutePath());
                    jBody.put("data", jData);
                } else if (body instanceof FileMessageBody) {
                    jBody.put("type", DbContentMsgType.FILE);
                    JSONObject jData = new JSONObject();
                    FileMessageBody mbody = (FileMessageBody) body;
                    jData.put("mime", mbody.getMime());
                    jData.put("localPath", mbody.getFile().getAbsolutePath());
                    // Besides mime and path, a file body also records its size, read back with
                    // getIntValue("size").
                    jData.put("size", mbody.getSize());
                    jBody.put("data", jData);
                } else if (body instanceof BaseMimeMessageBody) {
                    BaseMimeMessageBody mimeBody = (BaseMimeMessageBody) body;
                    JSONObject jData = new JSONObject();
                    jData.put("mime", mimeBody.getMime());
                    jData.put("localPath", mimeBody.getFile().getAbsolutePath());
                    if (body instanceof AvMessageBody) {
                        if (body instanceof AudioMessageBody) {
                            jBody.put("type", DbContentMsgType.AD);
                        } else if (body instanceof VideoMessageBody) {
                            jBody.put("type", DbContentMsgType.VD);
                        }
                        jData.put("duration", ((AvMessageBody) body).getDuration());
                    } else if (body instanceof FileMessageBody) {
                        jData.put("size", ((FileMessageBody) body).getSize());
                    }
                    jBody.put("data", jData);
                }
            } else if (body instanceof FriendStatusChangeMessageBody) {
                FriendStatusChangeMessageBody ntfBody = (FriendStatusChangeMessageBody) body;
                // Friend status changes go under the notification type enum, with notifyType and
                // extraMessage kept in a nested data object that convertDbMsg2NtfMsg reads back
                // field by field.
                jBody.put("type", DbNtfMsgType.FRIEND_STAUS_CHANGE);
                JSONObject jData = new JSONObject();
                jData.put("notifyType", ntfBody.getNotifyType());
                jData.put("extraMessage", ntfBody.getExtraMessage());
                jBody.put("data", jData);
            } else if (body instanceof ProfileNtfMessageBody) {
                ProfileNtfMessageBody ntfBody = (ProfileNtfMessageBody) body;
                jBody.put("type", DbNtfMsgType.PROFILE_CHANGE);
                // The profile body's JSON string is parsed and embedded as a nested object, so the
                // stored body stays a single JSON document; the decoder serialises "data" back
                // into a string for ProfileNtfMessageBody.
                jBody.put("data", JSON.parseObject(ntfBody.getJsonData()));
            }
            dbMsg.setBody(jBody.toJSONString());
        }

        return dbMsg;
    }

    private static final BaseNtfMessageBody convertDbMsg2NtfMsg(JSONObject object) {
        // The "type" string must name a DbNtfMsgType constant or valueOf throws; a type with no
        // case below makes the method return null.
        DbNtfMsgType ntfMsgType = DbNtfMsgType.valueOf(object.getString("type"));
        BaseNtfMessageBody ntfMessageBody = null;
        switch (ntfMsgType) {
            case FRIEND_STAUS_CHANGE:
                FriendStatusChangeMessageBody ntfBody = new FriendStatusChangeMessageBody();
                JSONObject jData = object.getJSONObject("data");
                ntfBody.setNotifyType(EnumUtil.valueOf(jData.getString("notifyType"), FriendStatusChangeMessageBody.FriendStatusChangeType.class));
                ntfBody.setExtraMessage(jData.getString("extraMessage"));
                ntfMessageBody = ntfBody;
                break;
            case PROFILE_CHANGE:
                JSONObject dataObject = object.getJSONObject("data");
                ProfileNtfMessageBody profileNtfBody = new ProfileNtfMessageBody(dataObject.toJSONString());
                ntfMessageBody = profileNtfBody;
                break;
        }

        return ntfMessageBody;
    }

    private static final BaseChatMessageBody convertDbMsg2ChatMsg(JSONObject jBody) {
        // The "type" string must name a DbContentMsgType constant or valueOf throws; a type with
        // no case below makes the method return null.
        DbContentMsgType type = DbContentMsgType.valueOf(jBody.getString("type"));
        BaseChatMessageBody msgBody = null;
        switch (type) {
            case TXT:
                msgBody = new TextMessageBody(jBody.getString("data"));
                break;
            case ALARM:
                msgBody = new CmdMessageBody(CmdType.alarm);
                break;
            case IMG:
                ImageMessageBody mbody = new ImageMessageBody();
                JSONObject jData = jBody.getJSONObject("data");
                mbody.setMime(jData.getString("mime"));
                File file = new File(jData.getString("localPath"));
                // If the file at the stored path no longer exists, the body is still returned with
                // its mime type but without a file.
                if (file.exists()) {
                    mbody.setFile(file);
                }
                msgBody = mbody;
                break;
            case FILE:
                FileMessageBody fmbody = new FileMessageBody();
                JSONObject jFData = jBody.getJSONObject("data");
                fmbody.setMime(jFData.getString("mime"));
                File ffile = new File(jFData.getString("localPath"));
                if (ffile.exists()) {
                    fmbody.setFile(ffile);
                }
                // getIntValue yields 0 when "size" is missing, so older or partial records decode
                // with size 0 rather than failing.
                fmbody.setSize(jFData.getIntValue("size"));
                msgBody = fmbody;
                break;
            case AD:
            case VD:
                AvMessageBody avMessageBody;
                // Audio and video share one case because they store the same fields; only the
                // created class depends on the type.
                if (type == DbContentMsgType.AD) {
                    avMessageBody = new AudioMessageBody();
                } else {
                    avMessageBody = new VideoMessageBody();
                }
                JSONObject jData2 = jBody.getJSONObject("data");
                avMessageBody.setMime(jData2.getString("mime"));
                int duration = jData2.getIntValue("duration");
                File f = new File(jData2.getString("localPath"));
                if (f.exists()) {
                    avMessageBody.setFile(f);
                }
                avMessageBody.setDuration(duration);
                msgBody = avMessageBody;
                break;
        }

        return msgBody;
    }
}
