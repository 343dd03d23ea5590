/*
 * Supplies the block-file settings to BaseFileSender: files under ROOT_PATH plus "/apm-block/",
 * the block upload URL from HXMonitorUrlManager, and the "block_" prefix.
 */
package com.evtanix.android.monitor.exceptionfile.sender;

import com.evtanix.android.monitor.HXMonitorUrlManager;
import com.evtanix.android.monitor.exceptionfile.ExceptionFileConfig;

public final class BlockFileSender extends BaseFileSender {

	@Override
	public String getExceptionDir(){
		return ExceptionFileConfig.INSTANCE.getROOT_PATH() + ExceptionFileConfig.BlockConfig.EXCEPTION_DIR;
	}

	@Override
	public String getUploadUrl(){
		HXMonitorUrlManager instance = HXMonitorUrlManager.getInstance();
		return instance.getBlockFileUploadUrl();
	}

	@Override
	public String getFilePrefix(){
		return ExceptionFileConfig.BlockConfig.BLOCK_PREFIX;
	}

	@Override
	public int getMaxFileSize(){
		return ExceptionFileConfig.BlockConfig.MAX_BLOCK_FILE_SIZE;
	}

	@Override
	public int getUploadRetryCount(){
		// With 0, each task makes a single attempt and deletes its file after the first failure.
		return 0;
	}

}
