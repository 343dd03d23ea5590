/*
 * Plain mutable holder for a share's outcome code, share type and message; the one-argument
 * constructor sets only the code.
 */
package com.evtanix.yuqing.share;

/**
 * 分享结果
 *
 */

public class ShareResult {

    /**
     * 异常信息
     */
    public String shareResultMessage;

    /**
     * 分享类型
     */
    public int shareType;


    /**
     * 分享结果
     */
    public int shareResultCode;

    public ShareResult() {
    }

    public ShareResult(int result) {
        this.shareResultCode = result;
    }
}
