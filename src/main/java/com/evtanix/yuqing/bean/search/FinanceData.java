/*
 * Groups a list of FinanceItem conditions with a combining type string that defaults to "OR".
 * setType rejects null through a Kotlin runtime check, while conditions may stay null.
 */
package com.evtanix.yuqing.bean.search;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

@Keep
public final class FinanceData implements Serializable {

    private List<FinanceItem> conditions;
    private String type = "OR";

    public final List<FinanceItem> getConditions() {
        return conditions;
    }

    public final String getType() {
        return type;
    }

    public final void setConditions(List<FinanceItem> conditions) {
        this.conditions = conditions;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }
}
