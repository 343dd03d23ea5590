/*
 * Entry point for uploading stored block files: sendBlockInfo creates a BlockFileSender through a
 * Kotlin lazy on its first call, then reuses that same sender for every later call.
 */
package com.evtanix.android.monitor.exceptionfile;

import com.evtanix.android.monitor.exceptionfile.sender.BlockFileSender;
import com.evtanix.android.monitor.exceptionfile.sender.IFileSender;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * description ： 发送文件
 */
public final class ExceptionFileSender {

	public static final String TAG = "Monitor.Sender";
	public static final ExceptionFileSender INSTANCE = new ExceptionFileSender();


	private ExceptionFileSender(){
	}


	private static final Lazy<IFileSender> mBlockFileSender = LazyKt.lazy(() -> new BlockFileSender());


	public final void sendBlockInfo(){
		getMBlockFileSender().send();
	}

	private final IFileSender getMBlockFileSender(){
		return mBlockFileSender.getValue();
	}

}
