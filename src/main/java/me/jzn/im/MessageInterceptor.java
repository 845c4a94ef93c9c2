/*
 * Hook that receives an ImMessage, registered through ImManager.addMessageInterceptor.
 */
package me.jzn.im;

import me.jzn.im.beans.ImMessage;

public interface MessageInterceptor {
    void intercept(ImMessage message);
}
