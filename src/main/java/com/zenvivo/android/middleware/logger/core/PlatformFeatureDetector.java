/*
 * Detects Android by checking whether the java.runtime.name property starts with "Android
 * Runtime", and caches the answer after the first call. A missing property counts as not Android.
 */
package com.zenvivo.android.middleware.logger.core;

public class PlatformFeatureDetector {

    /**
     * Null means the check has not run yet.
     */
    private Boolean isRunningOnAndroid = null;

    public boolean isRunningOnAndroid() {
        if (isRunningOnAndroid == null) {
            String runtime = System.getProperty("java.runtime.name");
            isRunningOnAndroid = (runtime != null && runtime.startsWith("Android Runtime"));
        }
        return isRunningOnAndroid;
    }

}
