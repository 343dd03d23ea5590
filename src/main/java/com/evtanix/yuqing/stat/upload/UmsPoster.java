/*
 * Sends a string to a URL as one form field named content in an HTTP POST, and wraps the outcome
 * in a PostResult. The reply body is URL-decoded, and the result counts as successful only for
 * status 200. Any exception during the exchange becomes a failed result whose body is a JSON
 * object with an err field. Each call creates its own client and shuts down its connection manager
 * before returning.
 */
package com.evtanix.yuqing.stat.upload;

import android.util.Log;

import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.stat.result.PostResult;
import com.evtanix.yuqing.utils.CommonUtils2;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UmsPoster {
    public static PostResult post(String url, String content) {
        UmsHeaders.printLog("ums", url);
        PostResult postResult = new PostResult();
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);

        try {
            // The content is percent-encoded as UTF-8 before being sent, so for example "a b&c"
            // goes out as content=a+b%26c and cannot break the form syntax.
            StringEntity e = new StringEntity("content=" + URLEncoder.encode(content, "UTF-8"), "UTF-8");
            UmsHeaders.printLog("postdata", "content=" + content);
            RouterLogger.getInstance().debug("PostContent", "postData = " + content);
            e.setContentType("application/x-www-form-urlencoded");
            httpPost.setEntity(e);

            HttpResponse response = client.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            UmsHeaders.printLog("ums", String.valueOf(statusCode));
            String strResult = EntityUtils.toString(response.getEntity());

            try {
                // URLDecoder throws on malformed escape sequences such as a lone percent sign; in
                // that case the helper's decoding of the raw text is used instead.
                strResult = URLDecoder.decode(strResult);
            } catch (Exception e1) {
                strResult = CommonUtils2.decodeUrlSafe(strResult);
            }
            RouterLogger.getInstance().debug("result", "url = " + url + ">>>result = " + e + strResult);

            // Any status other than exactly 200, including other 2xx codes such as 204, is
            // reported as a failure, but the decoded body is still returned.
            if (statusCode != 200) {
                Log.e("error", e + strResult);
                postResult.setSuccess(false);
                postResult.setBody(strResult);
            } else {
                postResult.setSuccess(true);
                postResult.setBody(strResult);
            }
        } catch (Exception ex) {
            // If building the error JSON itself fails, the result keeps its defaults: success
            // false and a null body.
            JSONObject e2 = new JSONObject();

            try {
                e2.put("err", ex.toString());
                String strResult = e2.toString();
                postResult.setSuccess(false);
                postResult.setBody(strResult);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        } finally {
            // Runs on success and on every exception, so the per-call client never outlives this
            // method.
            client.getConnectionManager().shutdown();
        }
        UmsHeaders.printLog("UMSAGENT", postResult.getBody());
        return postResult;
    }
}
