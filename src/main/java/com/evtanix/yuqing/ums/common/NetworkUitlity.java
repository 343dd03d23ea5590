/*
 * Sends one form-encoded HTTP POST and wraps the outcome in a MyMessage. post URL-encodes the
 * payload as UTF-8 into a single "content" field and runs it on a new DefaultHttpClient. It then
 * reads the response body as text and URL-decodes it. The flag is true only for status 200, and
 * the decoded body is the message either way. An exception turns into flag false with a JSON
 * {"err": ...} message. The client's connection manager is shut down in finally, so nothing is
 * held between calls.
 */
package com.evtanix.yuqing.ums.common;

import android.util.Log;

import com.evtanix.yuqing.ums.objects.MyMessage;
import com.evtanix.yuqing.ums.util.Logger;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUitlity {

    public static MyMessage post(String url,String postData){
        CommonUtil.printLog("ums",url);
        String resultMsg = "";
        boolean resultFlag = false;
        MyMessage myMessage = new MyMessage();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            // The whole payload becomes one form field, so a postData of a b is sent as the body
            // content=a+b.
            StringEntity entity = new StringEntity("content=" + URLEncoder.encode(postData, HTTP.UTF_8), HTTP.UTF_8);
            CommonUtil.printLog("postdata","content="+postData);
            Logger.d("PostContent", "postData = " + postData);
            entity.setContentType("application/x-www-form-urlencoded");
            httpPost.setEntity(entity);

            HttpResponse response = client.execute(httpPost);
            int responseCode = response.getStatusLine().getStatusCode();
            String responseCode2 = String.valueOf(responseCode);
            CommonUtil.printLog("ums",responseCode2);

            HttpEntity httpEntity = response.getEntity();
            String result = EntityUtils.toString(httpEntity);
            // The single-argument decode uses the platform default charset and undoes any percent
            // or plus encoding the server applied to the whole body.
            result = URLDecoder.decode(result);
            Logger.d("result", "url = " + url + ">>>result = " + entity + result);
            // Non-200 statuses still return the decoded body as the message, so callers must check
            // the flag rather than the message to detect failure.
            if (responseCode != HttpStatus.SC_OK) {
                Log.e("error",entity+result);
                resultFlag = false;
                resultMsg = result;
                myMessage.setFlag(resultFlag);
                myMessage.setMsg(resultMsg);
            }else {
                resultFlag = true;
                resultMsg = result;
                myMessage.setFlag(resultFlag);
                myMessage.setMsg(resultMsg);
            }
        } catch (Exception e) {
            // Any failure in encoding, executing or reading ends here, and its text is wrapped as
            // {"err": "..."} so the message is still JSON.
            JSONObject errInfo = new JSONObject();
            try {
                errInfo.put("err",e.toString());
                resultMsg = errInfo.toString();
                myMessage.setFlag(false);
                myMessage.setMsg(resultMsg);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } finally {
            // This runs on success and on failure, releasing the connections of the client created
            // for this call.
            client.getConnectionManager().shutdown();
        }
        CommonUtil.printLog("UMSAGENT",myMessage.getMsg());
        return myMessage;
    }
}
