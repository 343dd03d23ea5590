/*
 * Adapts a block monitor to the plugin lifecycle and gates it with a strategy parsed from server
 * config. initPlugin must run first: it stores the strategy and posts an upload of stored block
 * files. It then hands the strategy to the monitor. Once the strategy reports over block size,
 * start, stop and destroy do nothing. Foreground changes start or stop monitoring. Going to
 * background schedules the file upload after 500 ms, and returning to foreground cancels it.
 */
package com.evtanix.android.monitor.block

import android.util.Printer
import com.evtanix.android.monitor.block.api.BlockPluginLaunchConfig
import com.evtanix.android.monitor.block.api.IBlockCallback
import com.evtanix.android.monitor.block.api.IBlockMonitor
import com.evtanix.android.monitor.block.api.ICustomBlockThresholdProvider
import com.evtanix.android.monitor.block.api.ILoggerProvider
import com.evtanix.android.monitor.block.api.IStackRecordController
import com.evtanix.android.monitor.block.monitor.BlockMonitor
import com.evtanix.android.monitor.block.strategy.BlockMonitorStrategy
import com.evtanix.android.monitor.block.strategy.IBlockMonitorStrategy
import com.evtanix.android.monitor.exceptionfile.ExceptionFileSender
import com.evtanix.android.monitor.plugin.AbstractHXBasePlugin
import com.evtanix.android.monitor.strategy.IMonitorStrategy
import com.evtanix.android.monitor.strategy.bean.StrategyConfigListBean
import com.evtanix.android.monitor.utils.HXGsonUtils
import com.evtanix.android.monitor.utils.HXMonitorLogger
import com.evtanix.android.monitor.utils.thread.HXMonitorHandler

/**
 * With a null launchConfig, isManualStart() returns false.
 */
internal class HXBlockMonitorPlugin(
        private val launchConfig: BlockPluginLaunchConfig?)
    : AbstractHXBasePlugin(), IBlockMonitor {
    /**
     * Every API setter below delegates here, so calling one creates the monitor even before
     * initPlugin.
     */
    private val mBlockMonitor: IBlockMonitor by lazy {
        BlockMonitor()
    }
    /**
     * Starts true so startPlugin can run before any foreground callback arrives.
     */
    private var mIsForeground = true
    private var mBlockMonitorStrategy: IBlockMonitorStrategy? = null
    /**
     * A single instance lets removeCallbacks in onForeground cancel exactly the upload that was
     * posted.
     */
    private val mBlockUploadRunnable: Runnable by lazy {
        Runnable { ExceptionFileSender.INSTANCE.sendBlockInfo() }
    }

    override fun getModuleName(): String {
        return MODULE_NAME
    }

    /*---------------- 策略相关 ---------------*/
    override fun isSwitchOpen(flag: Int): Boolean {
        // Infix and binds tighter than >, so only bit 0x8 counts: flag 9 gives 8 and is open, flag
        // 6 gives 0 and is closed.
        return flag and 0x8 > 0
    }

    /**
     * Missing or unparsable config still yields an open strategy, so blocking is monitored by
     * default; a parsed config takes its open status from isOpenByRandom.
     */
    override fun parseMonitorStrategy(bean: StrategyConfigListBean): IMonitorStrategy {
        val blockConfig = bean.config
        if (blockConfig == null) {
            HXMonitorLogger.w("Monitor.Block", "HXBlockMonitorPlugin parseMonitorStrategy->bean.config == null")
            return BlockMonitorStrategy().apply {
                setOpenStatus(true)
            }
        }

        val configBean = HXGsonUtils.string2Obj(blockConfig, BlockMonitorStrategy::class.java)
        if (configBean == null) {
            HXMonitorLogger.w("Monitor.Block", "HXBlockMonitorPlugin parseMonitorStrategy->configBean == null")
            return BlockMonitorStrategy().apply {
                setOpenStatus(true)
            }
        }
        configBean.setOpenStatus(configBean.isOpenByRandom)
        return configBean
    }

    /*---------------- 生命周期 ----------------*/
    override fun initPlugin() {
        if (!isSupport) {
            HXMonitorLogger.w("Monitor.Block", "HXBlockMonitorPlugin initPlugin-> isSupport != true")
            return
        }

        // The local copy lets the smart cast hold for the assignment below.
        val strategy = strategy
        if (strategy !is IBlockMonitorStrategy) {
            HXMonitorLogger.w("Monitor.Block", "HXBlockMonitorPlugin initPlugin->blockMonitorStrategy")
            return
        }
        mBlockMonitorStrategy = strategy

        // When over block size, no upload is posted and the monitor gets no strategy.
        if (mBlockMonitorStrategy?.isOverBlockSize == true) {
            HXMonitorLogger.w("Monitor.Block", "HXBlockMonitorPlugin initPlugin->isOverBlockSize")
            return
        }

        // Stored block files are uploaded right away; the cast is needed because setBlockStrategy
        // is reached only through the concrete type.
        HXMonitorHandler.getMonitorHandler().post(mBlockUploadRunnable)
        (mBlockMonitor as BlockMonitor).setBlockStrategy(mBlockMonitorStrategy!!)
    }

    override fun startPlugin() {
        // A null strategy, left when initPlugin returned early, makes this check false, so the
        // monitor can still start.
        if (mBlockMonitorStrategy?.isOverBlockSize == true) return

        // Background state blocks starting; onForeground(true) updates the flag before it starts
        // again.
        if (!mIsForeground) {
            HXMonitorLogger.w("Monitor.Block", "HXBlockMonitorPlugin startPlugin->!mIsForeground")
            return
        }

        HXMonitorLogger.d("Monitor.Block", "HXBlockMonitorPlugin startPlugin")
        mBlockMonitor.start()
    }

    override fun stopPlugin() {
        if (mBlockMonitorStrategy?.isOverBlockSize == true) return

        HXMonitorLogger.d("Monitor.Block", "HXBlockMonitorPlugin stopPlugin")
        mBlockMonitor.stop()
    }

    override fun destroyPlugin() {
        if (mBlockMonitorStrategy?.isOverBlockSize == true) return

        // The monitor is stopped before it is torn down.
        stopPlugin()
        mBlockMonitor.destroyPlugin()
    }

    override fun isManualStart(): Boolean {
        return launchConfig?.isManualStart == true
    }

    override fun onForeground(isForeground: Boolean) {
        mIsForeground = isForeground
        // Returning to foreground cancels a pending upload; going to background stops monitoring
        // and schedules an upload after 500 ms, only when the plugin is supported.
        if (isForeground) {
            start()
            HXMonitorHandler.getMonitorHandler().removeCallbacks(mBlockUploadRunnable)
        } else {
            stop()
            if (isSupport) {
                HXMonitorHandler.getMonitorHandler()
                        .postDelayed(mBlockUploadRunnable, BLOCK_FILE_UPLOAD_DELAY)
            }
        }
    }

    /*---------------- API ----------------*/
    override fun getLooperPrinter(): Printer? {
        // Nullable, since the monitor may have no printer to offer.
        return mBlockMonitor.looperPrinter
    }

    override fun setLoggerProvider(provider: ILoggerProvider?) {
        mBlockMonitor.setLoggerProvider(provider)
    }

    override fun setCustomBlockThresholdProvider(provider: ICustomBlockThresholdProvider?) {
        mBlockMonitor.setCustomBlockThresholdProvider(provider)
    }

    override fun setOnBlockCallback(callback: IBlockCallback?) {
        mBlockMonitor.setOnBlockCallback(callback)
    }

    override fun setStackRecordController(controller: IStackRecordController?) {
        mBlockMonitor.setStackRecordController(controller)
    }

    companion object {
        private const val MODULE_NAME = "hang"
        // 卡顿日志文件上传延迟时间: 500ms
        private const val BLOCK_FILE_UPLOAD_DELAY = 500L
    }
}
