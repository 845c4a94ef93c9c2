package me.jzn.im.ui.beans;

import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImUser;
import me.jzn.im.ui.utils.ImUiChatUtil;

/**
 * Pairs a message with the user or group it belongs to, for display in the chat view.
 */
public class UIMessage {
    public ImMessage message;
    private ImUser targetUser;//消息的目标人物 可能是群 可能时私聊 需要目标的名字
    /**
     * New wrappers count as history, so callers must clear this flag for newly arrived messages.
     */
    private boolean isHistoryMessage=true;//默认是历史消息
    private boolean mShowNickName;//是否显示昵称 暂时没用

    /**
     * 消息内容是否正在播放动画
     */
    private boolean isListening;//用于语音动画


    /**
     * Leaves message and targetUser null, so isSelfSend then passes null to ImUiChatUtil.
     */
    public UIMessage() {
    }

    public UIMessage(ImMessage message, ImUser targetUser) {
        this.message = message;
        // The result is discarded. This call throws NullPointerException when message is null.
        message.getChatType();
        this.targetUser = targetUser;

    }

    public boolean isHistoryMessage() {
        return isHistoryMessage;
    }

    /**
     * Set whether the message is a history message.
     * @param historyMessage History message.
     */
    public void setHistoryMessage(boolean historyMessage) {
        isHistoryMessage = historyMessage;
    }

    public ImMessage getMessage() {
        return message;
    }

    public void setMessage(ImMessage message) {
        this.message = message;
    }

    /**
     * Get whether showing nickname or not.
     * @return nickname.
     */
    public boolean isShowNickName() {
        return mShowNickName;
    }

    /**
     * Get whether the message is playing animation.
     * @return Playing animation or not.
     */
    public boolean isListening() {
        return isListening;
    }

    /**
     * Set whether the message is playing animation.
     *
     * @param listening listening.
     */
    public void setListening(boolean listening) {
        this.isListening = listening;
    }


    public ImUser getTargetUser() {
        return targetUser;
    }

    /**
     * Delegates to ImUiChatUtil using the wrapped message.
     */
    public boolean isSelfSend(){
        return ImUiChatUtil.isSelfSend(message);
    }
}
