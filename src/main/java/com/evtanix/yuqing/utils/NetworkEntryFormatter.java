/*
 * Formats one map entry as [key/value] for the network summary that DeviceInfoReporter joins;
 * super(1) marks it as a one-argument function.
 */
package com.evtanix.yuqing.utils;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NetworkEntryFormatter extends Lambda<CharSequence> implements Function1<Map.Entry, CharSequence> {
    public static final NetworkEntryFormatter INSTANCE = new NetworkEntryFormatter();

    NetworkEntryFormatter() {
        super(1);
    }

    @Override
    public final CharSequence invoke(final Map.Entry entry) {
        return "[" + entry.getKey() + "/" + entry.getValue() + "]";
    }
}
