package com.evtanix.android.monitor.block.monitor.dump;

import android.os.HandlerThread;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\b\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0003\u001a\u00020\u0000H\n¢\u0006\u0004\b\u0001\u0010\u0002"}, d2 = {"Landroid/os/HandlerThread;", "invoke", "()Landroid/os/HandlerThread;", "<anonymous>"}, k = 3, mv = {1, 4, 0})
final class StackRecordHandler$mHandlerThread$2 extends Lambda<HandlerThread> implements Function0<HandlerThread> {
    public static final StackRecordHandler$mHandlerThread$2 INSTANCE = new StackRecordHandler$mHandlerThread$2();

    StackRecordHandler$mHandlerThread$2() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final HandlerThread invoke() {
        return new HandlerThread("apm-stack-recorder");
    }
}
