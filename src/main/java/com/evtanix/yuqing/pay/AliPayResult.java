/*
 * Holds the resultStatus, result and memo entries of the raw Alipay result map for PayHandler to
 * read. A null map leaves all three null.
 */
package com.evtanix.yuqing.pay;

import java.util.Map;

/** The map PayTask.payV2 answers, read by PayHandler. */
class AliPayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    AliPayResult(Map<String, String> rawResult) {
        this.resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        this.result = rawResult == null ? null : rawResult.get("result");
        this.memo = rawResult == null ? null : rawResult.get("memo");
    }

    String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        // Only resultStatus has a getter, so memo and result are visible only through this text.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
