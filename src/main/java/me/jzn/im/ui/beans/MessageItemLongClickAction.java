/*
 * Describes one entry of a message's long-press menu: a title, a listener run on the chosen
 * message, an optional Filter and an ordering priority. Instances are created through Builder,
 * which sets the title, listener and priority. Equality and hashing use the title alone.
 */
package me.jzn.im.ui.beans;

import me.jzn.alib.utils.ResUtil;

public class MessageItemLongClickAction {
    public MessageItemLongClickListener listener;
    private String title;
    public Filter filter;//处理消息时，要进行的过滤，比如自己发送的消息，可能不能掩饰 转发按钮
    public int priority;//执行的顺序，越小越前

    private MessageItemLongClickAction(String title, MessageItemLongClickListener listener) {
        this.title = title;
        this.listener = listener;
        this.filter = filter;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns true when no Filter is set, so an action without one applies to every message;
     * otherwise the Filter's answer decides.
     */
    public boolean filter(UIMessage message){
        return filter == null || filter.filter(message);
    }

    public interface MessageItemLongClickListener {
        /**
         * @param message
         * @return 是否成功处理,
         */
        boolean onMessageItemLongClick(UIMessage message);
    }

    public static interface Filter{
        /**
         * @param message
         * @return 是否允许使用，不允许的话，会话自定义长按菜单中不出现
         */
        boolean filter(UIMessage message);
    }

    public static class Builder {
        private String title;
        private MessageItemLongClickListener listener;
        private int priority;

        public Builder title(String title){
            this.title = title;
            return this;
        }

        /**
         * The string is looked up during this call, not at build time, and a later title(...) or
         * titleResId(...) call replaces it.
         */
        public Builder titleResId(int resId){
            this.title = ResUtil.getString(resId);
            return this;
        }

        public Builder actionListener(MessageItemLongClickListener listener){
            this.listener = listener;
            return this;
        }

        public Builder priority(int priority){
            this.priority = priority;
            return this;
        }

        /**
         * Fields never set on the builder keep their defaults: a null title or listener, and
         * priority 0.
         */
        public MessageItemLongClickAction build(){
            MessageItemLongClickAction info = new MessageItemLongClickAction(this.title,
                    this.listener);
            info.priority = this.priority;
            return info;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageItemLongClickAction action = (MessageItemLongClickAction) o;

        // Listener, filter and priority are ignored here, so two actions with the same title, or
        // with both titles null, count as equal, for example in a set.
        return title != null ? title.equals(action.title) : action.title == null;
    }

    @Override
    public int hashCode() {
        return title != null ? title.hashCode() : 0;
    }
}
