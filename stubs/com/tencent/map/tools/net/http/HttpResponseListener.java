// Stand-in for the Tencent map tools' HttpResponseListener (the Tencent LBS SDK is not served by a registry).
package com.tencent.map.tools.net.http;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T result);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
