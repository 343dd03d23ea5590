/*
 * Static helpers for a voice-assistant WebView host: they classify connectivity, fetch a URL with
 * a blocking GET, send JSON messages to a DWebView, convert pixels to dip and show toasts.
 * nativeRequest reuses the WebView's cookies for the target URL and the user agent stored by
 * setCurrentUserAgent, so that setter must run first for the header to be sent. Messages to web
 * code are wrapped by createSDKBridgeObj before postMessageToWeb passes them as a string.
 */
package com.evtanix.android.voiceassistant.util;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.evtanix.android.voiceassistant.bridge.dsbridge.DWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * These three codes are what currentNetworkType returns, and isNetWorking treats anything
     * other than NONETWORK as connected.
     */
    public static final int NONETWORK = 0;
    public static final int WIFI = 1;
    public static final int FWDATA = 2;
    /**
     * setCurrentUserAgent writes this and nativeRequest reads it; while it is null or empty, no
     * User-Agent header is added.
     */
    private static String mCurrentUserAgent = null;

    /**
     * Builds the envelope the web side receives: the operation name, the content object and a
     * millisecond timestamp taken at creation. A JSONException is only printed, so the object may
     * come back partly filled.
     */
    private static JSONObject createSDKBridgeObj(String operation, JSONObject content) {
        JSONObject temp = new JSONObject();
        try {
            temp.put("operation", operation);
            temp.put("content", content);
            temp.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Returns NONETWORK when the context, the connectivity service or the active network is
     * missing or not connected. Any connected network that is not Wi-Fi counts as FWDATA.
     */
    public static int currentNetworkType(Context context) {
        int mode = NONETWORK;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        mode = WIFI;
                    } else {
                        mode = FWDATA;
                    }
                }
            }
        }
        return mode;
    }

    public static JSONObject getSDKInfo() {
        JSONObject object = new JSONObject();
        try {
            object.put("sdkVersion", "1.0.8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1, then closes the input stream and
     * decodes the bytes with the platform default charset. If read throws, the input stream is not
     * closed here.
     */
    private static String getStringFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int len;
        byte[] buffer = new byte[1024];
        while ((len = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, len);
        }
        inputStream.close();
        String res = byteArrayOutputStream.toString();
        byteArrayOutputStream.close();
        return res;
    }

    private static String getVACookie(String uri) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(uri);
        return cookieStr;
    }

    public static boolean isNetWorking(Context context) {
        return currentNetworkType(context) != NONETWORK;
    }

    /**
     * Blocking network I/O, so Android rejects calls from the main thread. Any status other than
     * 200, even another 2xx, becomes a NetworkErrorException. That exception and any IOException
     * are printed and the method returns null, so callers must handle null.
     */
    public static String nativeRequest(String url, WebView webView) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            // Sends the cookies the WebView CookieManager holds for this URL, so the request
            // carries the same session as the web content.
            if (!TextUtils.isEmpty(getVACookie(url))) {
                con.setRequestProperty("Cookie", getVACookie(url));
            }
            if (!TextUtils.isEmpty(mCurrentUserAgent)) {
                con.setRequestProperty("User-Agent", mCurrentUserAgent);
            }
            // Reads time out after 5 s and connects after 10 s. Either timeout raises an
            // IOException, which ends in null.
            con.setReadTimeout(5000);
            con.setConnectTimeout(10000);
            int responseCode = con.getResponseCode();
            if (responseCode != 200) {
                throw new NetworkErrorException("response status is " + responseCode);
            }
            InputStream in = con.getInputStream();
            String result = getStringFromInputStream(in);
            return result;
        } catch (IOException | NetworkErrorException e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    /**
     * Does nothing when the operation is empty or the view or content is null. The envelope is
     * concatenated with "" so the web handler appCallWebview receives its JSON text.
     */
    public static void postMessageToWeb(DWebView webView, String operation, JSONObject content) {
        if (TextUtils.isEmpty(operation) || webView == null || content == null) {
            return;
        }
        webView.callHandler("appCallWebview", new Object[]{createSDKBridgeObj(operation, content) + ""});
    }

    /**
     * Rounds half up: at density 2.0, 301 px gives 150.5 + 0.5 = 151. Without a context it returns
     * 0.
     */
    public static int pxTodip(Context context, float pxValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static void setCurrentUserAgent(String ua) {
        mCurrentUserAgent = ua;
    }

    /**
     * The toast is built and shown inside a Runnable handed to GlobalHandler.runUI rather than
     * directly. Empty text or a null context skips it, and gravity is applied with zero x and y
     * offsets.
     */
    public static void showToast(final Context context, final String text, final int duration,
                                 final int gravity) {
        if (!TextUtils.isEmpty(text) && context != null) {
            GlobalHandler.runUI(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(context, text, duration);
                    toast.setGravity(gravity, 0, 0);
                    toast.show();
                }
            });
        }
    }

}
