/*
 * Carries the HTTP part of a monitoring strategy config, filled from JSON through Gson's
 * SerializedName mapping. A single type code picks which requests are tracked, and the raw slow
 * threshold is scaled into the value that callers read.
 */
package com.evtanix.android.monitor.http.strategy;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.evtanix.android.monitor.strategy.bean.StrategyConfigBean;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class HttpStrategyBean extends StrategyConfigBean {

    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Type codes: 0 tracks neither case, 1 slow only, 2 failed only, 3 both.
     */
    private final static int TYPE_NONE_REQUEST = 0;
    private final static int TYPE_SLOW_REQUEST = 1;
    private final static int TYPE_FAIL_REQUEST = 2;
    private final static int TYPE_ALL_REQUEST = 3;

    private final static int SLOW_REQUEST_THRESHOLD = 3000;
    private final static int MILLIONS = 1000;

    /**
     * Raw value as it arrives in the JSON; callers read it only through getSlowRequestThreshold,
     * which scales it.
     */
    @SerializedName("slow_load_threshold")
    private int slowRequestThreshold;

    /**
     * Starts at 3, so both slow and failed requests are tracked unless the config sets a type.
     */
    private int type = TYPE_ALL_REQUEST;


    public final int getSlowRequestThreshold() {
        // A value of zero or below falls back to 3000; otherwise it is multiplied by 1000, so 5
        // becomes 5000.
        return slowRequestThreshold <= 0 ? SLOW_REQUEST_THRESHOLD : slowRequestThreshold * MILLIONS;
    }

    public final void setSlowRequestThreshold(int slowRequestThreshold) {
        this.slowRequestThreshold = slowRequestThreshold;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    /**
     * True for type 2 or 3; any other code, including ones outside 0 to 3, tracks no failed
     * requests.
     */
    public final boolean isMonitorFailRequest() {
        return TYPE_ALL_REQUEST == type || TYPE_FAIL_REQUEST == type;
    }

    public final boolean isMonitorSlowRequest() {
        return TYPE_ALL_REQUEST == type|| TYPE_SLOW_REQUEST == type;
    }
}
