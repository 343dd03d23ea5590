/*
 * Three membership types, VIP, SVIP and ENTERPRISE, whose getValue returns each constant's own
 * name as a string.
 */
package com.evtanix.yuqing.bean.user;

/**
 * 高级会员：VIP
 * 超级会员：SVIP
 * 企业会员：ENTERPRISE
 */
public enum MembershipType {

    VIP("VIP"),
    SVIP("SVIP"),
    ENTERPRISE("ENTERPRISE");

    private final String value;

    MembershipType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
