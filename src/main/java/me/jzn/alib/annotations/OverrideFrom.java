/*
 * Marks a method with the class whose method it overrides; source retention drops it at compile
 * time, so it only helps readers.
 */
package me.jzn.alib.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解方法，这是重载自父类的。阅读参考用
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface OverrideFrom {
    Class<?> value();
}
