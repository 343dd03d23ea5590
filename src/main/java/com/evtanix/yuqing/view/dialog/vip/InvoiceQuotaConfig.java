/*
 * Holds one shared instance, reachable only through INSTANCE, plus a mutable static key string.
 */
package com.evtanix.yuqing.view.dialog.vip;

public final class InvoiceQuotaConfig {

    public static final InvoiceQuotaConfig INSTANCE = new InvoiceQuotaConfig();
    public static String quotaKey = "quota_invoice";

    private InvoiceQuotaConfig() {
    }

}
