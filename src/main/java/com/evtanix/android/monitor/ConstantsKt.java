/*
 * Shared constants: the two result codes passed to start callbacks, and a dash string.
 */
package com.evtanix.android.monitor;

public final class ConstantsKt {
    public static final int START_SUCCESS = 0;

    public static final int START_FAILED = 1;

    public static final String DEFAULT_NONE_STRING = "-";
}
