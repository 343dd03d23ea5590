/*
 * Three member grades, COMMON, VIP and SVIP, each holding its own name as its string value.
 */
package com.evtanix.yuqing.bean.user;

import androidx.annotation.Keep;

/**
 * 会员等级
 */
@Keep
public enum MemberGrade {
    COMMON("COMMON"),
    VIP("VIP"),
    SVIP("SVIP");

    private final String value;

    MemberGrade(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
