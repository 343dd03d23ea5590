/*
 * Collects the settings for one data metric (name, bucket boundaries and four dimension names)
 * through chained setters that each return this, so calls such as
 * setMetricName(...).setBuckets(...) can be written in one expression; the finished builder is
 * handed to the factory's create method.
 */
package com.evtanix.android.monitor.customize.monitor.data.factory;

public final class DataMonitorBuilder {

    private String name = "";

    /**
     * Stays null until setBuckets is called; the array passed in is stored as is, not copied.
     */
    private int[] buckets;

    /**
     * Four slots, filled with default names until the matching setDimensionNName setter overwrites
     * slot 0 to 3.
     */
    private String[] dimensions = {"dimension_1", "dimension_2", "dimension_3", "dimension_4"};

    public final int[] getBuckets() {
        return buckets;
    }

    /**
     * Returns the builder's own array, so writes by the caller change this builder's dimension
     * names.
     */
    public final String[] getDimensions() {
        return dimensions;
    }

    public final String getMetricName() {
        return name;
    }

    public final DataMonitorBuilder setBuckets(int[] bucket) {
        this.buckets = bucket;
        return this;
    }

    public final DataMonitorBuilder setDimension1Name(String name) {
        this.dimensions[0] = name;
        return this;
    }

    public final DataMonitorBuilder setDimension2Name(String name) {
        this.dimensions[1] = name;
        return this;
    }

    public final DataMonitorBuilder setDimension3Name(String name) {
        this.dimensions[2] = name;
        return this;
    }

    public final DataMonitorBuilder setDimension4Name(String name) {
        this.dimensions[3] = name;
        return this;
    }

    public final DataMonitorBuilder setMetricName(String name) {
        this.name = name;
        return this;
    }
}
