package com.evtanix.android.monitor.aggregator;

import java.util.List;
import java.util.Map;

/**
 * 根据接口ID做数据聚合
 */
public interface IGroupDataAggregator {
    /**
     * 添加待计算的数据
     *
     * @param name 表示 metricName + Tag
     * @param data 待计算的数据
     */
    void add(String name, int data);

    /**
     * 添加待计算的数据
     *
     * @param metricName 待计算的名字
     * @param tag 待计算的Tag
     * @param extData 待计算的外置参数
     * @param data 待计算的数据
     */
    void add(String metricName, String tag, Map<String, String> extData, int data);

    /**
     * 添加待计算的数据
     *
     * @param metricName 待计算的名字
     * @param tag 待计算的Tag
     * @param extData 待计算的外置参数
     * @param bucket 桶列表
     * @param data 待计算的数据
     */
    void add(String metricName, String tag, Map<String, String> extData, int[] bucket, int data);

    /**
     * 添加待计算的数据的计算规则
     *
     * @param metricName 待计算的名字+ Tag
     * @param dataAggregator 计算规则
     */
    void addDataAggregator(String metricName, IDataAggregator dataAggregator);

    /**
     * clear 所有原始的统计项
     */
    void clear();

    /**
     * 获取总的原始数据个数
     *
     * @return int
     */
    int getCount();

    /**
     * 获取mapCount的个数
     *
     * @return int
     */
    int getMapCacheSize();

    /**
     * 执行聚合计算，并将计算的结果保存在 List中
     *
     * @return List
     */
    List<AggregationParam> poll();

}
