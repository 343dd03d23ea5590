/*
 * Base for the stage classifiers; it holds the inclusive HTTP status range 400 to 600, which
 * ConsumeJudgeStage treats as an HTTP-code error.
 */
package com.evtanix.android.monitor.http.aggregator.stage;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * stage 阶段解析
 */
public abstract class BaseJudgeStage implements IErrorStage {

    public static final int STATUS_CODE_END = 600;
    public static final int STATUS_CODE_START = 400;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
