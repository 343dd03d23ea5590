/*
 * Picks one category label for a page record, checked in a fixed order. A non-empty error message
 * comes first, then a DOM-ready time above 5000 ms, then an unfinished load, and otherwise the
 * snapshot label.
 */
package com.evtanix.android.monitor.web.monitor.classify;

import static com.evtanix.android.monitor.web.constant.PerformanceConstKt.DOM_READY;
import static com.evtanix.android.monitor.web.monitor.ConstantKt.CLASSIFY_ERROR;
import static com.evtanix.android.monitor.web.monitor.ConstantKt.OVERTIME;
import static com.evtanix.android.monitor.web.monitor.ConstantKt.SNAPSHOT;
import static com.evtanix.android.monitor.web.monitor.ConstantKt.TAG;
import static com.evtanix.android.monitor.web.monitor.ConstantKt.UNFINISHED;

import androidx.annotation.NonNull;

import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.web.monitor.ErrorClassify;
import com.evtanix.android.monitor.web.monitor.PerformData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取分析结果
 */
public final class ErrorClassifyInst {

    /**
     * Dom ready 超过5s的日志，默认作为慢加载日志
     */
    private static final int DOM_READY_COST_THRESHOLD = 5000;

    public static final ErrorClassifyInst INSTANCE = new ErrorClassifyInst();

    private ErrorClassifyInst() {

    }

    /**
     * Worked examples: with no error, domReady 6200 gives OVERTIME even if loading has not
     * finished. domReady 3000 on an unfinished page gives UNFINISHED.
     */
    @ErrorClassify
    public String getClassify(@NonNull JSONObject jsonObject, @NonNull PerformData data) {
        // A non-empty message returns at once, so the timing and finished state are never read.
        if (!data.getErrorMsg().isEmpty()) {
            // error
            return CLASSIFY_ERROR;
        }
        try {
            // never runs; lets the checked JSONException be caught below
            if (false) {
                throw (JSONException) null;
            }
            // optInt yields 0 when the key is missing or not numeric, so such records fall
            // through. Exactly 5000 is not overtime.
            if (jsonObject.optInt(DOM_READY, 0) > DOM_READY_COST_THRESHOLD) {
                return OVERTIME;
            }

            if (!data.getHasFinished()) {
                return UNFINISHED;
            }
        } catch (JSONException e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }

        // Reached for a finished, timely page with no error, and also after a logged
        // JSONException.
        return SNAPSHOT;
    }
}
