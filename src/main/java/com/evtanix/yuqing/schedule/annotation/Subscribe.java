package com.evtanix.yuqing.schedule.annotation;

import com.evtanix.yuqing.schedule.mode.ThreadMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method of a registered object as receiver of the events whose type fits
 * its parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode thread() default ThreadMode.MAIN_THREAD;
}
