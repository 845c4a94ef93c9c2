package me.jzn.im.beans.messages;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How MessageListAdapter lays out the messages a view provider renders. Read at runtime from the
 * provider class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageProviderTag {
    boolean hide() default false;

    boolean centerInHorizontal() default false;

    boolean showPortrait() default true;

    boolean showProgress() default true;

    boolean showSummaryWithName() default true;

    boolean showWarning() default true;
}
