package com.evtanix.android.monitor.strategy.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Switch config: the main switch (1 is open) and the gather switch, a mask of SwitchStatusFlag bits.
 */
@Keep
public class SwitchBean {
    @SerializedName("main_switch")
    private int mainSwitch;
    @SerializedName("gather_switch")
    private int gatherSwitch;

    public int getMainSwitch() {
        return mainSwitch;
    }

    public int getGatherSwitch() {
        return gatherSwitch;
    }
}
