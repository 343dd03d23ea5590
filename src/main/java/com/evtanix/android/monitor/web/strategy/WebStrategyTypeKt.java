/*
 * Bit flags combined by OR: PERFORMANCE 1, ABNORMAL 2, PER_AB 3, JAM 4, ALL 7.
 */
package com.evtanix.android.monitor.web.strategy;

public final class WebStrategyTypeKt {
    final public static int NONE = 0;

    final public static int PERFORMANCE = 1;

    final public static int ABNORMAL = 1 << 1;

    final public static int PER_AB = (1 << 1|PERFORMANCE);

    final public static int JAM = 1 << 2;

    final public static int ALL = PER_AB|JAM;
}
