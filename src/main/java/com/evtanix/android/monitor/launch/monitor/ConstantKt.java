/*
 * Shared constants for launch timing: event and module ids, sentinel cost values, the built-in
 * stage names with their short reporting keys, and the key fragments used in reported data.
 */
package com.evtanix.android.monitor.launch.monitor;

public final class ConstantKt {
    public static final String LAUNCH_MODULE = "launch";
    public static final String PAGE_LOAD_MODULE = "pageload";

    public static final String EVENT_ID_LAUNCH = "launch";
    public static final String EVENT_ID_LAUNCH_ERROR = "launchError";
    public static final String EVENT_ID_PAGE_LOAD_ERROR = "pageloadError";

    /**
     * Sentinels from getStageCost: -2 when the stage does not exist, -1 when it exists but is not
     * finished.
     */
    public static final long CONST_NO_STAGE = -2;
    public static final long CONST_INVALIDATE_STAGE = -1;

    /**
     * Used as the key whenever a monitor name or stage tag is null.
     */
    public static final String DEFAULT_NAME = "default";

    /**
     * Built-in stages, run in this order; LaunchCostMonitor reports them as t1, t2 and t3, and
     * TotalCost as tc.
     */
    public static final String STAGE_APPLICATION = "Application";
    public static final String STAGE_LOGO_PAGE = "LogoPage";
    public static final String STAGE_HOME_PAGE = "HomePage";

    public static final String STAGE_TOTAL_COST ="TotalCost";

    public static final String T1 = "t1";
    public static final String T2 = "t2";
    public static final String T3 = "t3";
    public static final String T4 = "t4";
    public static final String T5 = "t5";
    public static final String TC = "tc";

    public static final String CONST_COMMAS = ",";
    /**
     * Same character that LaunchCostMonitor places between merged error types and messages.
     */
    public static final String CONST_DIVIDER = "|";

    public static final String ERROR_TYPE = "error_type";
    public static final String ERROR_MESSAGE = "error";

    public static final String DEFAULT_DIMENSION_PAGE = "page";
    public static final String DEFAULT_PAGE_NAME = "default_page";
}
