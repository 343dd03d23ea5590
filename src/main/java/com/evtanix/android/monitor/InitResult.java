/*
 * Marker annotation with no members for int result values such as onStarted's argument; with
 * source retention, it is kept only in source.
 */
package com.evtanix.android.monitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface InitResult {
}
