/*
 * Holds the online status and sampling rate, which Gson fills from JSON, and decides on each call
 * whether monitoring is on.
 */
package com.evtanix.android.monitor.online.strategy;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.evtanix.android.monitor.utils.RandomUtils;

@Keep
public final class OnlineConfigBean {

    public static final Companion Companion = new Companion();
    public static final int STATUS_CLOSE = 0;

    public static final int STATUS_OPEN = 1;

    private int status;

    private static final int MILLION = 1000;

    @SerializedName(value = "sampling_rate")
    private int samplingRate = MILLION;

    /**
     * A closed status gives false. A rate at or above MILLION gives true, and a rate at or below
     * zero gives false. Otherwise each call draws a fresh random number, so repeated calls can
     * disagree.
     */
    public final boolean isOpen() {
        if (this.status != STATUS_OPEN) {
            return false;
        }
        if (this.samplingRate >= MILLION) {
            return true;
        }
        if (this.samplingRate <= 0) {
            return false;
        }
        return RandomUtils.getRandomInt() <= this.samplingRate;
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
