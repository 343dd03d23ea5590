/*
 * Turns one map entry into text of the form [key/value]; DeviceInfoReporter passes it to
 * joinToString for the device summary, and the Object overload casts its argument.
 */
package com.evtanix.yuqing.utils;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DeviceEntryFormatter extends Lambda implements Function1 {
    public static final DeviceEntryFormatter INSTANCE = new DeviceEntryFormatter();
    DeviceEntryFormatter() {
        super(1);
    }
    public final CharSequence invoke(Map.Entry entry) {
        return "[" + entry.getKey() + "/" + entry.getValue() + "]";
    }
    @Override
    public Object invoke(Object entry) {
        return invoke((Map.Entry) entry);
    }
}
