/*
 * Classifier for the "other" stage chosen by ErrorClassifyFactory; it ignores the exception, null
 * included, and always returns "OtherUnknownError".
 */
package com.evtanix.android.monitor.http.aggregator.classify;

public final class OtherErrorClassify implements IErrorClassify {

    private static final String OTHER_UNKNOWN_ERROR = "OtherUnknownError";

    public static final Companion Companion = new Companion();

    @Override
    public String getClassify(Exception exception) {
        return OTHER_UNKNOWN_ERROR;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
