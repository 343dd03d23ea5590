/*
 * Adds an on/off switch and a one-time random sampling decision to the inherited threshold and
 * interval settings. An event is reported as open only when both the switch and the sampling
 * result are true.
 */
package com.evtanix.android.monitor.customize.stragety;

import androidx.annotation.Keep;

import com.evtanix.android.monitor.strategy.IMonitorStrategy;
import com.evtanix.android.monitor.strategy.bean.StrategyConfigBean;

/**
 * @desc 事件级别采样配置, isOpenByRandom 方法控制是否采样
 */
@Keep
public final class EventStrategyBean extends StrategyConfigBean implements IMonitorStrategy {

    private boolean hasCalculate;
    private boolean isOpenResult;
    /**
     * Starts at 0, so isOpen returns false until changeSwitch(true) sets it to 1.
     */
    private int status;


    @Override
    public int aggregatorSizeThreshold() {
        return getAggregatorThreshold();
    }

    @Override
    public int aggregatorTimeThreshold() {
        return getAggregatorInterval();
    }

    @Override
    public void changeSwitch(boolean status) {
        this.status = status ? 1 : 0;
    }

    @Override
    public boolean isOpen() {
        // The random draw happens only on the first call and is then reused; for example, if the
        // first draw is false, isOpen stays false even after changeSwitch(true), because
        // changeSwitch does not reset the cached result.
        if (!hasCalculate) {
            boolean resultByRandom = isOpenByRandom();
            isOpenResult = resultByRandom;
            hasCalculate = true;
        }
        return status == 1 && isOpenResult;
    }

    @Override
    public int monitorInterval() {
        return getGatherInterval();
    }
}
