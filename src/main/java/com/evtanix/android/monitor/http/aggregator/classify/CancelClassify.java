/*
 * Labels every error passed to it as "Cancel" and ignores the exception, even a null one;
 * ErrorClassifyFactory picks it for the stage "cancel".
 */
package com.evtanix.android.monitor.http.aggregator.classify;

public final class CancelClassify implements IErrorClassify {

    private static final String CANCEL = "Cancel";

    public static final Companion Companion = new Companion();

    @Override
    public String getClassify(Exception exception) {
        return CANCEL;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
