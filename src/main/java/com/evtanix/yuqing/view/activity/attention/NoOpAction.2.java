package com.evtanix.yuqing.view.activity.attention;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 空操作回调，作为空分组数据的默认动作。
 */
final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    /**
     * Arity 0 matches Function0. invoke always returns Unit and has no side effect.
     */
    NoOpAction() { super(0); }

    public void doNothing() {
        // empty
    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }
}
