/*
 * Chooses the detail classifier for a failed request from its error stage string, and callers then
 * hand the exception to getClassify on the returned object. Each call builds a new classifier.
 * Only the "httpCode" branch uses the numeric code, so the code may be null for every other stage.
 */
package com.evtanix.android.monitor.http.aggregator.classify;

import kotlin.jvm.internal.Intrinsics;

/**
 * 错误分类创造工厂，对错误的类型进行创建
 * 1、dns失败
 * 2、tcp连接失败
 * 3、http code错误
 * 4、取消请求
 * 5、其他
 */
public final class ErrorClassifyFactory {

    public static final ErrorClassifyFactory INSTANCE = new ErrorClassifyFactory();

    private ErrorClassifyFactory() {
        // 私有化工厂引用
    }

    public IErrorClassify createErrorClassify(Integer code, String stage) {
        // The stage must be non-null because a Java string switch throws on null; both callers
        // turn a null stage into an empty string before calling.
        Intrinsics.checkNotNullParameter(stage, "stage");
        IErrorClassify classify;
        switch (stage) {
            case "httpCode":
                classify = new HttpCodeErrorClassify(code);
                break;
            case "dns":
                classify = new DNSErrorClassify();
                break;
            case "ssl":
                classify = new SSLErrorClassify();
                break;
            case "tcp":
                classify = new TCPErrorClassify();
                break;
            case "cancel":
                classify = new CancelClassify();
                break;
            case "other":
                classify = new OtherErrorClassify();
                break;
            // Any stage outside the six labels above, including the empty string callers pass for
            // a missing stage, gets the data-transfer classifier.
            default:
                classify = new DataTransferErrorClassify();
                break;
        }
        return classify;
    }
}
