package com.evtanix.android.monitor.web.monitor;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A page's classification: error, overtime, unfinished or snapshot (ConstantKt).
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({ConstantKt.CLASSIFY_ERROR, ConstantKt.OVERTIME, ConstantKt.UNFINISHED, ConstantKt.SNAPSHOT})
public @interface ErrorClassify {
}
