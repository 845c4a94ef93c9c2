/*
 * Adapts MessageListAdapter's chat click callbacks. Every callback forwards to an optional
 * delegate, and with no delegate (the no-arg constructor or null) each click is ignored. Because
 * the class is public and not final, a subclass can override single callbacks and leave the rest
 * to the delegate.
 */
package com.zalrelin.telocate.listeners.empty;

import android.view.View;

import me.jzn.im.ui.adapters.MessageListAdapter;
import me.jzn.im.ui.beans.UIMessage;

public class EmptyOnChatItemViewClickedListener implements MessageListAdapter.OnChatItemViewClickedListener {
    /**
     * Null makes every callback a no-op; the field is set only through the constructor.
     */
    private MessageListAdapter.OnChatItemViewClickedListener mDelegate;

    public EmptyOnChatItemViewClickedListener() {
    }

    public EmptyOnChatItemViewClickedListener(final MessageListAdapter.OnChatItemViewClickedListener delegate) {
        mDelegate = delegate;
    }

    @Override
    public void onWarnViewClicked(int position, View v, UIMessage message) {
        // The delegate is checked for null on every call, so each method is harmless when none was
        // given.
        if (mDelegate != null) {
            mDelegate.onWarnViewClicked(position, v, message);
        }
    }

    @Override
    public void onMessageClicked(int position, View v, UIMessage message) {
        if (mDelegate != null) {
            mDelegate.onMessageClicked(position, v, message);
        }
    }

    @Override
    public void onMessageLongClicked(int position, View v, UIMessage message) {
        if (mDelegate != null) {
            mDelegate.onMessageLongClicked(position, v, message);
        }
    }

    @Override
    public void onAvatarClicked(int position, View v, UIMessage message) {
        if (mDelegate != null) {
            mDelegate.onAvatarClicked(position, v, message);
        }
    }

    @Override
    public void onAvatarLongClicked(int position, View v, UIMessage message) {
        if (mDelegate != null) {
            mDelegate.onAvatarLongClicked(position, v, message);
        }
    }
}
