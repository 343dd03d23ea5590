/*
 * Receives the export stream's events for ExportHelper: it stores the subscription handle so the
 * next export can cancel it, and clears the exporting flag on error or timeout. Items and
 * completion are ignored.
 */
package com.evtanix.yuqing.utils;

import io.reactivex.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class ExportObserver implements Observer {

    ExportObserver() {}

    // 出错或超时：重置导出状态
    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // This is the path taken by the 10-second timeout and by request exceptions passed to the
        // emitter.
        ExportHelper.setExporting(false);
    }

    // 订阅时保存句柄，便于下次导出前取消
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "d");
        ExportHelper.setDisposable(disposable);
    }

    @Override
    public void onNext(Object t) {
        // An emitted item would have to be a Number; its value is not used.
        onNextValue(((Number) t).intValue());
    }

    public void onNextValue(int i) {
    }

    @Override
    public void onComplete() {
    }
}
