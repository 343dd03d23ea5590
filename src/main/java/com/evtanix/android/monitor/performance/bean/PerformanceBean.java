package com.evtanix.android.monitor.performance.bean;

/**
 * One CPU and memory reading: CPU usage in percent, used memory and memory use in percent.
 */
public class PerformanceBean {
    private final int cpu;
    private final int memory;
    private final int memoryRate;

    public PerformanceBean(int cpu, int memory, int memoryRate) {
        this.cpu = cpu;
        this.memory = memory;
        this.memoryRate = memoryRate;
    }

    public int getCpu() {
        return cpu;
    }

    public int getMemory() {
        return memory;
    }

    public int getMemoryRate() {
        return memoryRate;
    }

    @Override
    public String toString() {
        return "PerformanceBean{cpu=" + cpu + ", memory=" + memory + ", memoryRate=" + memoryRate + '}';
    }
}
