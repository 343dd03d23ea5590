/*
 * Immutable holder of a single flag for whether the block plugin starts manually; the no-argument
 * constructor sets it to false.
 */
package com.evtanix.android.monitor.block.api;

public final class BlockPluginLaunchConfig {

    private final Boolean isManualStart;

    public final Boolean isManualStart() {
        return this.isManualStart;
    }

    public BlockPluginLaunchConfig(Boolean isManualStart) {
        this.isManualStart = isManualStart;
    }

    public BlockPluginLaunchConfig() {
        this(false);
    }

}
