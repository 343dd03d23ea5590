/*
 * Exposes a fixed two-element list, 40005 then 40002, through a Companion singleton whose getter
 * forwards to the private static accessor. The list is built once, when the class initializes.
 */
package app.config.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 类说明：错误码
 */
public final class ErrorCodes {

    private static final List<Integer> retryCodes = CollectionsKt.listOf(new Integer[]{40005, 40002});

    public static final Companion Companion = new Companion();

    /**
     * 获取错误码列表。
     *
     * @return 错误码列表
     */
    private static List<Integer> getRetryCodes() {
        return retryCodes;
    }

    public static final class Companion {

        private Companion() {
        }

        public final List<Integer> getRetryCodes() {
            return ErrorCodes.getRetryCodes();
        }

    }
}
