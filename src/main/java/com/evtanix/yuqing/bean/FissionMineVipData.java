/*
 * Immutable pair of a show flag and a scheme URL, both set in the constructor. show is a boxed
 * Boolean, so it may be null and must be checked before unboxing.
 */
package com.evtanix.yuqing.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class FissionMineVipData implements Serializable {
    private final Boolean show;
    private final String schemeUrl;

    public FissionMineVipData(Boolean show, String schemeUrl) {
        this.show = show;
        this.schemeUrl = schemeUrl;
    }

    public final String getSchemeUrl() {
        return this.schemeUrl;
    }

    public final Boolean getShow() {
        return this.show;
    }
}
