/*
 * Adapts XmppManager to the ImManager interface. Presence, chats and listener registration are
 * plain delegation. Friend add, accept, reject and delete first call the XMPP server, then update
 * local data through DbManager or UserManager, and then create a local friend-status system
 * message and post it on the message-send bus. login blocks until the roster loads or ten seconds
 * pass. sendCmd sends on a background thread and reports the outcome through the message status.
 * getSelf and getUser pass their failures to ErrorUtil.processError and return null.
 */
package com.zalrelin.telocate.lib.inner.impl;

import android.os.SystemClock;

import com.zalrelin.db.DbManager;
import com.zalrelin.db.beans.DbUser;
import com.zalrelin.db.dao.DbUserDao;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.managers.UserManager;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.inner.xmpp.ImBusUtil;
import com.zalrelin.telocate.lib.inner.xmpp.ImChatImpl;
import com.zalrelin.telocate.lib.inner.xmpp.ImUserWrap;
import com.zalrelin.telocate.lib.pojo.MySession;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.DbConvertUtil;
import com.zalrelin.telocate.lib.util.DebugInfoUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lombok.NonNull;
import me.jzn.alib.ALib;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.ClzUtil;
import me.jzn.framework.func.session.SessionManager;
import me.jzn.framework.func.session.SessionTimeoutExeption;
import me.jzn.framework.utils.BgThreadUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.ImManager;
import me.jzn.im.MessageInterceptor;
import me.jzn.im.beans.ImFriendInfo;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImUser;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.beans.messages.ntf.ProfileNtfMessageBody;
import me.jzn.im.exeptions.ImNetException;
import me.jzn.im.listeners.OnMessageRcvdListener;
import me.jzn.im.listeners.OnNtfRcvdListener;
import me.jzn.im.ui.bus.MessageSendEvent;
import me.jzn.im.xmpp.XmppManager;
import me.jzn.im.xmpp.hack.HackOnRosterLoadedListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ImManager的封装,shallow的捕获异常处理,mysession的捕获异常
 */
public class XmppImManagerImpl implements ImManager {
  private static final Logger log = LoggerFactory.getLogger(XmppImManagerImpl.class);

  @NonNull
  private XmppManager xmppManager;

  @NonNull
  private DbManager dbManager;

  @NonNull
  private UserManager userManager;
  @NonNull
  private SessionManager sessManager;

  public XmppImManagerImpl(@NonNull XmppManager xmppManager, @NonNull DbManager dbManager,
                           @NonNull UserManager userManager,@NonNull SessionManager sessManager) {
    this.xmppManager = xmppManager;
    this.dbManager = dbManager;
    this.userManager = userManager;
    this.sessManager=sessManager;
  }

  @Override
  public void login(String jid, String password) {
    // The latch is released by the roster callback. The listener is set before login so that a
    // callback arriving during login is not missed, and it clears itself so it fires once.
    final CountDownLatch lock = new CountDownLatch(1);
    xmppManager.setHackOnRosterLoadedListener(new HackOnRosterLoadedListener() {
      @Override
      public void onRosterLoaded() {
        xmppManager.setHackOnRosterLoadedListener(null);
        TmpDebugUtil.debug("onRosterLoaded");
        lock.countDown();
      }
    });
    TmpDebugUtil.debug("xmpp login...");
    long start = SystemClock.elapsedRealtime();
    xmppManager.login(jid, password);
    DebugInfoUtil.XMPP_LOGIN_TIME=(SystemClock.elapsedRealtime()-start);
    // The await result is ignored, so after ten seconds without a roster, login returns anyway.
    // The elapsed times are stored in DebugInfoUtil.
    if (!xmppManager.isRoasterLoaded()) {//保险起见,如果已经onRosterLoaded就不用在await了
      xmppManager.getAllFriendInfo();//触发好友列表加载
      try {
        TmpDebugUtil.debug("xmpp wait...");
        start = SystemClock.elapsedRealtime();
        lock.await(10, TimeUnit.SECONDS);
        DebugInfoUtil.XMPP_WAIT_ROSTER_TIME=SystemClock.elapsedRealtime()-start;
      } catch (InterruptedException e) {
        // Interruption while waiting is rethrown unchecked, not swallowed.
        throw new ShouldNotRunHereException(e);
      }
    }
  }

  @Override
  public void logout() {
    // Clears any roster listener left from an unfinished login before disconnecting.
    xmppManager.setHackOnRosterLoadedListener(null);
    xmppManager.logout();
  }

  @Override
  public boolean isUserOnline(String jid) {
    return xmppManager.isUserOnline(jid);
  }

  @Override
  public ImFriendInfo getFriendInfo(String jid) {
    return xmppManager.getFriendInfo(jid);
  }

  @Override
  public List<ImFriendInfo> getAllFriendInfo() {
    return xmppManager.getAllFriendInfo();
  }

  /**
   * The user id must parse as a long, or NumberFormatException follows. A local row is inserted
   * only when none exists yet, and this path needs user to be an ImUserWrap around a Friend, since
   * both casts fail otherwise.
   */
  @Override
  public void addFriend(ImUser user, String reason) throws ImNetException {
    xmppManager.addFriend(user, reason);
    //add friend只有request保存
    DbUserDao dao = dbManager.getUserDao();
    DbUser dbUser = dao.load(Long.parseLong(user.getId()));
    if (dbUser == null) {//有可能先收到friend发过来的request了,顾可能有
      User userModel = ((ImUserWrap) user).getRealData();
      Friend friend = (Friend) userModel;
      TmpDebugUtil.debug("add friend insert user{}/{}",friend.getAlias(),friend.getFriendStatus());
      dao.insert(DbConvertUtil.toDbUser(userModel));
    }
    ImMessage.ImSystemMessage<FriendStatusChangeMessageBody> sndMessage =
        GlobalDi.localMessageManager().syncSndFriendStatusChangeMsg(user.getId(),
        FriendStatusChangeMessageBody.FriendStatusChangeType.SND_Request);
    ImBusUtil.postMessageSndEvent(new MessageSendEvent(sndMessage));
  }

  @Override
  public void acceptFriend(ImUser user) throws ImNetException {
    //这里收到accpet后同时获得用户的位置信息,需要查 服务端
    xmppManager.acceptFriend(user);
    try {
      userManager.updateFriendStatus(Long.parseLong(user.getId()), 20);
      TmpDebugUtil.debug(".......updateLocations snd accept......");
      userManager.updateLocations();
    } catch (CodeNoNetException e) {
      throw new ImNetException(e);
    }

    ImMessage.ImSystemMessage<FriendStatusChangeMessageBody> sndMessage =
        GlobalDi.localMessageManager().syncSndFriendStatusChangeMsg(user.getId(),
            FriendStatusChangeMessageBody.FriendStatusChangeType.SND_Accept);
    ImBusUtil.postMessageSndEvent(new MessageSendEvent(sndMessage));
  }

  @Override
  public void rejectFriend(ImUser user) throws ImNetException {
    xmppManager.rejectFriend(user);
    DbUserDao dao = dbManager.getUserDao();
    DbUser dbUser = dao.load(Long.parseLong(user.getId()));
    // A missing local row is not an error, so a reject for an unknown user only sends and posts
    // the message.
    if (dbUser != null) {
      dao.delete(dbUser.getId());
    }
    ImMessage.ImSystemMessage<FriendStatusChangeMessageBody> sndMessage =
        GlobalDi.localMessageManager().syncSndFriendStatusChangeMsg(user.getId(),
            FriendStatusChangeMessageBody.FriendStatusChangeType.SND_Reject);
    ImBusUtil.postMessageSndEvent(new MessageSendEvent(sndMessage));
  }

  @Override
  public void deleteFriend(String userId) throws ImNetException {
    //注意deleteFriend deleteLocation updateFriendStatus区别
    xmppManager.deleteFriend(userId);
    // Local messages for the friend are removed before the delete notice is created, so the notice
    // is kept.
    long longId = Long.parseLong(userId);
    userManager.removeFriend(longId);
    GlobalDi.localMessageManager().deleteAll(longId);
    ImMessage.ImSystemMessage<FriendStatusChangeMessageBody> sndMessage =
        GlobalDi.localMessageManager().syncSndFriendStatusChangeMsg(userId,
            FriendStatusChangeMessageBody.FriendStatusChangeType.SND_Delete);
    ImBusUtil.postMessageSndEvent(new MessageSendEvent(sndMessage));
  }

  @Override
  public void updateAlias(String userId, String alias) throws ImNetException {
    xmppManager.updateAlias(userId, alias);
  }

  @Override
  public void sendCmd(final String uid, final CmdMessageBody body) throws ImNetException {
    // Id and time are both the current millisecond, and status 0 marks the message as pending
    // until the background send ends.
    final ImMessage.ImPrivateMessage imMsg = new ImMessage.ImPrivateMessage(uid,
        1);
    imMsg.setBody(body);
    long time = System.currentTimeMillis();
    imMsg.setTime(time);
    imMsg.setId(time);
    imMsg.setStatus(0);
    // The send runs on a background thread, so the caller returns at once. A failed send becomes
    // status 2 instead of an exception, and success becomes status 1; the message is saved only
    // when the body asks for it, then posted.
    BgThreadUtil.post(new Runnable() {
      @Override
      public void run() {
        try {
          xmppManager.sendCmd(uid, body);
          imMsg.setStatus(1);
        } catch (ImNetException e) {
          if(ALib.isShowLog()){
            log.warn("send msg error", e);
          }
          imMsg.setStatus(2);
        }
        if (body.needPersisted()) {
          GlobalDi.localMessageManager().saveMessage(imMsg);
        }
        ImBusUtil.postMessageSndEvent(new MessageSendEvent(ClzUtil.cloneShallow(imMsg)));
      }
    });
  }


  @Override
  public int getConnetStatus() {
    return xmppManager.getConnetStatus();
  }

  @Override
  public ImUser getSelf() {
    MySession mySess = null;
    try {
      mySess = (MySession) sessManager.getSession();
      return new ImUserWrap(mySess.getUser());
    } catch (SessionTimeoutExeption exeption) {
      // On session timeout the error handler is notified and null is returned, so callers must
      // handle null.
      ErrorUtil.processError(exeption);
      return null;
    }
  }

  @Override
  public ImUser getUser(String uid) {
    try {
      // uid must parse as a long. With no network, the error goes to the handler and null is
      // returned.
      User user = userManager.getUser(Long.parseLong(uid));
      return new ImUserWrap(user);
    } catch (CodeNoNetException e) {
      ErrorUtil.processError(e);
      return null;
    }
  }

  @Override
  public ImUser getGroup(String gid) {
    // Groups are not supported here, so the result is always null.
    return null;
  }

  @Override
  public ImChat createOrGetChat(ChatType type, final String target) {
    // Each call wraps the XMPP chat in a new ImChatImpl.
    return new ImChatImpl(xmppManager.chatWith(type, target));
  }


  /**
   * Interceptor and listener registration passes straight through to xmppManager, and nothing is
   * stored here.
   */
  @Override
  public void addMessageInterceptor(MessageInterceptor cmdInterceptor) {
    xmppManager.addMessageInterceptor(cmdInterceptor);
  }

  @Override
  public void removeMessageInterceptor(MessageInterceptor cmdInterceptor) {
    xmppManager.removeMessageInterceptor(cmdInterceptor);
  }

  @Override
  public void addOnMessageRcvdListener(OnMessageRcvdListener listener) {
    xmppManager.addOnMessageRcvdListener(listener);
  }

  @Override
  public void removeOnMessageRcvdListener(OnMessageRcvdListener listener) {
    xmppManager.removeOnMessageRcvdListener(listener);
  }

  @Override
  public void addOnCmdRcvdListener(OnMessageRcvdListener listener) {
    xmppManager.addOnCmdRcvdListener(listener);
  }

  @Override
  public void removeOnCmdRcvdListener(OnMessageRcvdListener listener) {
    xmppManager.removeOnCmdRcvdListener(listener);
  }

  @Override
  public void addOnNtfRcvdListener(OnNtfRcvdListener listener) {
    xmppManager.addOnNtfRcvdListener(listener);
  }

  @Override
  public void removeOnNtfRcvdListener(OnNtfRcvdListener listener) {
    xmppManager.removeOnNtfRcvdListener(listener);
  }

  @Override
  public void pepMessage(ProfileNtfMessageBody body) {

  }

}
