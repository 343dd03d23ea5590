/*
 * Copies the resultStatus, result and memo entries out of a raw payment result map, ignores any
 * other keys, and exposes the status plus a readable summary.
 */
package com.evtanix.yuqing.pay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

public class ResultChecker {
    private String mMemo;
    private String mResult;
    private String mResultStatus;

    public ResultChecker(Map<String, String> rawResult) {
        // A null map leaves all three fields null, so getResultStatus returns null and toString
        // prints null inside each pair of braces.
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                mResultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                mResult = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                mMemo = rawResult.get(key);
            }
        }

    }

    public String getResultStatus() {
        return mResultStatus;
    }

    @Override
    @NonNull
    public String toString() {
        return "resultStatus={" + mResultStatus + "};memo={"
                + mMemo + "};result={" + mResult + "}";
    }

}
