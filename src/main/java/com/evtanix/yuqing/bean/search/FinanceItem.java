/*
 * Describes one financial condition: a field compared with a value through an operator, with a
 * unit, an annual value and a quarter. Most fields start with fixed defaults (operator "GT",
 * quarter 4, name empty), and the setters for annual, name, operator and unit reject null through
 * a Kotlin runtime check, so those stay non-null unless filled by reflection. field and value have
 * no default and accept null.
 */
package com.evtanix.yuqing.bean.search;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Keep
public final class FinanceItem implements Serializable {

    private String annual = "2025";
    private String field;
    /**
     * setQuarter stores any int; no range check limits it to 1 through 4.
     */
    private int quarter = 4;
    private String operator = "GT";
    private String unit = "万";
    private String value;
    private String name = "";

    public final String getAnnual() {
        return annual;
    }

    public final String getField() {
        return field;
    }

    public final String getName() {
        return name;
    }

    public final String getOperator() {
        return operator;
    }

    public final int getQuarter() {
        return quarter;
    }

    public final String getUnit() {
        return unit;
    }

    public final String getValue() {
        return value;
    }

    public final void setAnnual(String annual) {
        Intrinsics.checkNotNullParameter(annual, "<set-?>");
        this.annual = annual;
    }

    public final void setField(String field) {
        this.field = field;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setOperator(String operator) {
        Intrinsics.checkNotNullParameter(operator, "<set-?>");
        this.operator = operator;
    }

    public final void setQuarter(int quarter) {
        this.quarter = quarter;
    }

    public final void setUnit(String unit) {
        Intrinsics.checkNotNullParameter(unit, "<set-?>");
        this.unit = unit;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
