package com.evtanix.android.monitor.utils.mmap;

/**
 * 基于 {@link java.nio.MappedByteBuffer} 的缓存写入
 */
public interface IMappedWriter {

    /**
     * 缓存名
     */
    public String name();

    /**
     * 将(内存中的)数据写入磁盘
     */
    public void flush();

    /**
     * 是否足够缓存 {data}
     *
     * @param data Data to write.
     */
    public boolean isEnough(byte[] data);

    /**
     * 读取
     */
    public String read();

    /**
     * 写入一个换行符
     */
    public void newLine();

    /**
     * 写入文件
     */
    public void write(byte[] data);

    /**
     * 关闭
     */
    public void close();
}
