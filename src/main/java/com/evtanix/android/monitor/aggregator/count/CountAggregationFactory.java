/*
 * Builder for CountAggregation whose name and extra map persist between create calls, so callers
 * set both before each build; create throws IllegalArgumentException when no name is set.
 */
package com.evtanix.android.monitor.aggregator.count;

import java.util.Map;

/**
 * 计数器工厂类
 */
public class CountAggregationFactory {
    private Map<String, String> extObj;
    private String name;

    public CountAggregation create() {
        if (name == null) {
            throw new IllegalArgumentException("name == null");
        }
        return new CountAggregation(name, extObj);
    }

    public CountAggregationFactory setExtObj(Map<String, String> extObj) {
        this.extObj = extObj;
        return this;
    }

    public CountAggregationFactory setName(String name) {
        this.name = name;
        return this;
    }
}
