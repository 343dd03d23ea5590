/*
 * Holds one int constant, 5, named for an enterprise detail contact dialog.
 */
package com.evtanix.yuqing.bean;

public final class EnterpriseInfoKt {

    public static final int ENTERPRISE_DETAIL_CONTACT_DIALOG_INFO = 5;
}
