/*
 * Process-wide holder of one PlatformFeatureDetector, created eagerly when the class loads. Every
 * logger that asks through isRunningOnAndroid shares that detector's cached answer.
 */
package com.zenvivo.android.middleware.logger.core;

public class LoggerContext {

    private static LoggerContext SINGLETON = new LoggerContext();

    private PlatformFeatureDetector platformFeatureDetector;

    private LoggerContext() {
        platformFeatureDetector = new PlatformFeatureDetector();
    }

    public static LoggerContext getSingleton() {
        return SINGLETON;
    }

    public static boolean isRunningOnAndroid() {
        return getSingleton().platformFeatureDetector.isRunningOnAndroid();
    }

}
