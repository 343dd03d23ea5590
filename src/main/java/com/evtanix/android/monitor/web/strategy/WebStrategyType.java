/*
 * Marker annotation with no elements, kept only in source, that can be placed on types, fields,
 * methods and parameters.
 */
package com.evtanix.android.monitor.web.strategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface WebStrategyType {
}
