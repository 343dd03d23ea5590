/*
 * Holds the "quota_invoice" key as a static field; the singleton instance carries no state.
 */
package com.evtanix.yuqing.view.dialog.vip;

/**
 * 配额发票相关的 key。
 */
public final class QuotaInvoiceKeys {

    public static final QuotaInvoiceKeys instance = new QuotaInvoiceKeys();

    private QuotaInvoiceKeys() {
    }

    public static String quotaInvoiceKey = "quota_invoice";
}
