package com.evtanix.yuqing.utils;

import d.b.p;

import f.h0.d.n;

public final class ExportObserver implements p {

    ExportObserver() {}

    // 出错或超时：重置导出状态
    @Override
    public void b(Throwable e) {
        n.g(e, "e");
        ExportHelper.setExporting(false);
    }

    // 订阅时保存句柄，便于下次导出前取消
    @Override
    public void d(d.b.s.b_2 disposable) {
        n.g(disposable, "d");
        ExportHelper.setDisposable(disposable);
    }

    @Override
    public void c(Object t) {
        // Each emitted value must be a Number or the cast throws. onNextValue then ignores it.
        onNextValue(((Number) t).intValue());
    }

    public void onNextValue(int i) {
    }

    @Override
    public void a() {
    }
}
