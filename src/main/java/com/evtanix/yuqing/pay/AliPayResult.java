package com.evtanix.yuqing.pay;

import java.util.Map;

/**
 * The result map that Alipay's payV2 returns: resultStatus ("9000" is paid), result and memo.
 */
public final class AliPayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public AliPayResult(Map<String, String> rawResult) {
        this.resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        this.result = rawResult == null ? null : rawResult.get("result");
        this.memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
