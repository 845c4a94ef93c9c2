// Stand-in for NYBus (com.mindorks:nybus), which no registry serves: marks a public one-argument method
// that receives the events posted on its channels whose type fits its parameter.
package com.mindorks.nybus.annotation;

import com.mindorks.nybus.thread.NYThread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    String[] channelId() default {"default"};

    NYThread threadType() default NYThread.POSTING;
}
