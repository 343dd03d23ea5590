/*
 * Contract for senders that upload their stored files on send.
 */
package com.evtanix.android.monitor.exceptionfile.sender;

public interface IFileSender {

    /**
     * 文件上传
     */
    void send();


}
