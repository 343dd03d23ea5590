// Stand-in for the QQ open SDK's com.tencent.connect.common.Constants (the QQ SDK is not served by a registry).
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_QQ_SHARE = 10103;
}
