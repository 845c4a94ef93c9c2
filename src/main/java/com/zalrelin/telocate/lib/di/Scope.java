/*
 * Source-only annotation that marks a type's lifetime as APP (0, the default) or SESSION (1); it
 * is dropped at compile time and cannot be read at runtime.
 */
package com.zalrelin.telocate.lib.di;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注类型的作用域: APP 或 SESSION
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
@Documented
public @interface Scope {
    public static final int APP = 0;
    public static final int SESSION = 1;

    int value() default APP;
}
