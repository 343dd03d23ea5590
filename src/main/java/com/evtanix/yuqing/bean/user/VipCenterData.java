/*
 * Mutable holder for VIP center texts, a button label and a list of icon-title items; every field
 * stays null until its setter runs.
 */
package com.evtanix.yuqing.bean.user;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class VipCenterData {
    private String vipDesc;
    private String svipDesc;
    private String notVipDesc;
    private List<VipCenterDataLisItem> list;
    private String notVipBtn;

    public final String getVipDesc() {
        return vipDesc;
    }

    public final String getSvipDesc() {
        return svipDesc;
    }

    public final String getNotVipDesc() {
        return notVipDesc;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public final List<VipCenterDataLisItem> getList() {
        return list;
    }

    public final String getNotVipBtn() {
        return notVipBtn;
    }

    public final void setVipDesc(String vipDesc) {
        this.vipDesc = vipDesc;
    }

    public final void setSvipDesc(String svipDesc) {
        this.svipDesc = svipDesc;
    }

    public final void setNotVipDesc(String notVipDesc) {
        this.notVipDesc = notVipDesc;
    }

    public final void setList(List<VipCenterDataLisItem> list) {
        this.list = list;
    }

    public final void setNotVipBtn(String notVipBtn) {
        this.notVipBtn = notVipBtn;
    }
}
