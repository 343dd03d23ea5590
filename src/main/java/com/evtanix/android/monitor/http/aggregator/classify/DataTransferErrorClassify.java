/*
 * Fallback classifier that ErrorClassifyFactory returns for any stage it does not recognise; it
 * ignores the exception and always yields "DataTransferUnknownError".
 */
package com.evtanix.android.monitor.http.aggregator.classify;

public final class DataTransferErrorClassify implements IErrorClassify {

    public static final Companion Companion = new Companion();
    private static final String DATA_TRANSFER_UNKNOWN_ERROR = "DataTransferUnknownError";

    @Override
    public String getClassify(Exception exception) {
        return DATA_TRANSFER_UNKNOWN_ERROR;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
