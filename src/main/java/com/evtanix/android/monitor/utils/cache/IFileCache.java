package com.evtanix.android.monitor.utils.cache;

/**
 * 可存入文件的对象，这是本地文件
 */

public interface IFileCache<T> {

    /**
     * 将数据本地保存
     *
     * @param data 要保存的数据
     */
    void save(final T data);

    /**
     * 加载本地文件
     *
     * @param defaultValue 无法加载时的默认值
     * @return 加载到的数据
     */
    T load(T defaultValue);
}
