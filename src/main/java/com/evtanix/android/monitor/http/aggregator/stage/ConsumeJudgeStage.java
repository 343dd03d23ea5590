/*
 * Labels the stage where one recorded call went wrong by reading its HxOkHttpStepBean in a fixed
 * priority. A status code in the error range comes first, then cancellation, then missing DNS, TCP
 * and SSL timings, and finally missing request and response timings. The private checks rely on
 * the bean's derived durations being -1 when a phase was not recorded.
 */
package com.evtanix.android.monitor.http.aggregator.stage;

import com.evtanix.android.monitor.http.aggregator.HttpErrorType;
import com.evtanix.android.monitor.http.monitor.HxOkHttpStepBean;

import kotlin.jvm.internal.Intrinsics;

public final class ConsumeJudgeStage extends BaseJudgeStage {

    private final HxOkHttpStepBean stepBean;

    public ConsumeJudgeStage(HxOkHttpStepBean stepBean) {
        Intrinsics.checkNotNullParameter(stepBean, "stepBean");
        this.stepBean = stepBean;
    }

    @Override
    @HttpErrorType
    public String getErrorStage() {
        //1.没有错误信息且状态码不在错误区间，归为 other
        String errorInfo = stepBean.getErrorInfo();
        // A null or empty errorInfo counts as no error text.
        boolean isHasErrorInfo = true;
        if (errorInfo == null || errorInfo.length() == 0) {
            isHasErrorInfo = false;
        }
        HxOkHttpStepBean bean = this.stepBean;
        // A call with no error text and a status outside 400..600 is labelled other without
        // looking at timings; e.g. status 200 with empty errorInfo gives other even when its DNS
        // cost is -1.
        if (!isHasErrorInfo && !(STATUS_CODE_START <= (bean.getHttpStateCode()) && (bean.getHttpStateCode()) <= STATUS_CODE_END)) {
            return "other";
        }
        //2.判断状态码，再判断各阶段
        if (STATUS_CODE_START <= (bean.getHttpStateCode()) && (bean.getHttpStateCode()) <= STATUS_CODE_END) {
            return "httpCode";
        } else if (this.stepBean.isCanceled()) {
            return "cancel";
        } else if (isDnsError(this.stepBean)) {
            return "dns";
        } else if (isTcpError(this.stepBean)) {
            return "tcp";
        } else if (isSslError(this.stepBean)) {
            return "ssl";
        } else if (stepBean.getTTFBTime() < 0) {
            return "ttfb";
        } else if (stepBean.getFirstPackageTime() < 0) {
            return "firstPackage";
        } else if (stepBean.getDataTransferCostTime() < 0) {
            return "dataTransfer";
        } else {
            return "other";
        }
    }

    /**
     * DNS is blamed only when no later phase produced a timing (no transfer, TCP or SSL span) and
     * the DNS span itself is -1.
     */
    private final boolean isDnsError(HxOkHttpStepBean bean) {
        boolean result = false;
        if (!bean.hadDataTransferInfo() && !bean.hadTcpTime() && !bean.hadSSLTime() && bean.getDnsCostTime() < 0) {
            result = true;
        }
        return result;
    }

    /**
     * TCP is blamed when neither SSL nor transfer timings exist and the TCP span is -1; the DNS
     * timing is not consulted here.
     */
    private final boolean isTcpError(HxOkHttpStepBean bean) {
        boolean result = false;
        if (!bean.hadDataTransferInfo() && !bean.hadSSLTime() && bean.getTcpCostTime() < 0) {
            result = true;
        }
        return result;
    }

    private final boolean isSslError(HxOkHttpStepBean bean) {
        boolean result = false;
        if (!bean.hadDataTransferInfo() && bean.getSSLCostTime() < 0) {
            result = true;
        }
        return result;
    }
}
