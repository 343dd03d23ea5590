package com.evtanix.yuqing.zues.widget.adapterview;

/**
 * Callback told whether the watched data set is currently empty.
 */
public interface DataSetWatcher {
    /**
     * 数据集是否为空
     * @param isEmpty 是否为空
     */
    void isDataSetEmpty(boolean isEmpty);
}
