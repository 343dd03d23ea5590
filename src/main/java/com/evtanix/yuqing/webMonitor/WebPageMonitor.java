/*
 * Watches WebViews between attach and detach, keeping one PerformData per view in webViewMap. Each
 * attach or detach restarts a 3 second timer on the main thread; when it fires, the WebView judged
 * visible is sent with its URL to the looper thread for a host lookup, and webView.post brings the
 * result back for a screenshot check, where a changed verdict triggers a white-screen push.
 * postPerformTask and postBrowserClientError feed load completion and errors into the same data.
 * An eleventh tracked view switches monitoring off.
 */
package com.evtanix.yuqing.webMonitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks attached WebViews. The DNS lookup runs on a private looper thread; the screenshot is
 * taken and results are written back through webView.post.
 */
public class WebPageMonitor {

    /**
     * Turned off by setSwitch or by the ten-view limit; while false, attach, detach, error reports
     * and check scheduling are ignored.
     */
    private boolean mSwitch = true;

    private Context mContext;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Assigned on the looper thread once it starts, so it can still be null just after
     * construction; postCheckTask returns early in that case.
     */
    private Handler mHandler;

    private WebMonitorCallback.IdGeneratorCallback mIdGeneratorCallback;

    private PerformDataPacker mPerformDataPacker;

    private long pageSwitchTime;

    private double probability;

    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * Entries are added on attach and removed on detach, both on the main thread as
     * checkIsMainThread enforces.
     */
    private Map<WebView, PerformData> webViewMap = new HashMap<>();


    public WebPageMonitor(Context context, PerformDataPacker performDataPacker) {
        mContext = context.getApplicationContext();

        this.mPerformDataPacker = performDataPacker;

        initThread();
        initScreenSize();
    }

    /**
     * The looper thread for the DNS work. It is never quit here.
     */
    private void initThread() {
        Thread thread = new Thread(() -> {
            Looper.prepare();
            mHandler = new Handler(Looper.myLooper());
            Looper.loop();
        });
        thread.start();
    }

    private void initScreenSize() {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }


    public View.OnAttachStateChangeListener getAttachStateListener() {
        return new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (v instanceof WebView && mSwitch) {
                    commitScreenCheck((WebView) v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (v instanceof WebView && mSwitch) {
                    cancelScreenCheck((WebView) v);
                }
            }
        };
    }


    public void postPerformTask(WebView webView, long t) {
        PerformData performData = this.webViewMap.get(webView);
        if (performData == null) {
            return;
        } else {
            performData.setCostTime(t);
        }

        // Calls under 1000 ms apart only update the cost and the timestamp: calls at t and t+600
        // push once, and a third at t+1700 pushes again because 1100 exceeds 1000.
        if (SystemClock.elapsedRealtime() - performData.getLastPerfCheck() > 1000) {
            performData.setHasFinished(true);
            mPerformDataPacker.tryPushWhiteScreenLog(performData, webView);
            mPerformDataPacker.pushPerformLog(performData, webView);
        }
        performData.setLastPerfCheck(SystemClock.elapsedRealtime());
    }

    public void postBrowserClientError(WebView webView, String errostCode, String errorMsg) {
        if (!mSwitch) {
            return;
        }

        PerformData performData = this.webViewMap.get(webView);
        if (performData == null) {
            return;
        }

        List<String> errorList = performData.getErrorMsg();
        if (errorList != null) {
            // Entries read type:<code>||msg:<message>; marking the data modified lets the next
            // white-screen check push them.
            errorList.add("type:" + errostCode + "||msg:" + errorMsg);
        }

        performData.setHasBeenmodified(true);
    }

    private void commitScreenCheck(WebView webView) {
        checkIsMainThread();
        // The id callback must be set before any attach; the performance sampling is drawn here
        // once per attach.
        PerformData performData = new PerformData(SystemClock.elapsedRealtime(),
                mIdGeneratorCallback.generatorId(), Math.random() < probability);
        performData.setStartTime(System.currentTimeMillis());
        webViewMap.put(webView, performData);
        // The eleventh tracked view turns the monitor off and drops every entry, so nothing more
        // is produced until setSwitch turns it back on.
        if (webViewMap.size() > 10) {
            mSwitch = false;
            webViewMap.clear();
            mPerformDataPacker.onError(0, "webViewSet`s size has outnumber, WebPageMonitor has stopped");
        }
        postCheckTask();

    }

    private void cancelScreenCheck(WebView webView) {
        checkIsMainThread();

        webViewMap.remove(webView);
        postCheckTask();
    }

    public void postCheckTask() {
        if (!mSwitch) {
            return;
        }
        if (mHandler == null) {
            return;
        }
        pageSwitchTime = System.currentTimeMillis();

        // Only the latest attach or detach counts: pending lookups on the looper thread and any
        // pending timer are dropped.
        mHandler.removeCallbacksAndMessages(null);

        mMainHandler.removeCallbacksAndMessages(null);
        mMainHandler.postDelayed(() -> {
            WebView webView = getVisibleToUserView();
            if (webView != null) {
                String url = webView.getUrl();
                // The URL is read on the main thread before handing off, since WebView methods
                // belong on that thread.
                mHandler.post(() -> {
                    executeCheckTask(webView, url);
                });
            }
        }, 3000);

    }

    private void executeCheckTask(WebView webView, String url) {
        String dns = "";
        if (!TextUtils.isEmpty(url)) {
            try {
                // A blocking name resolution, which is why it runs on the looper thread; on
                // failure dns stays empty, and on success it holds host/address text.
                dns = InetAddress.getByName(new URL(url).getHost()).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final String finalDns = dns;
        webView.post(() -> {
            // The view may have detached during the lookup; its entry is then gone and nothing is
            // recorded.
            PerformData performData = this.webViewMap.get(webView);
            if (performData == null) {
                return;
            }
            boolean whiteScreen = isWhiteScreen(webView);
            performData.setUrl(!TextUtils.isEmpty(webView.getUrl()) ? webView.getUrl() : " null");
            performData.setUserAgent(webView.getSettings().getUserAgentString());
            performData.setDns(finalDns);

            // Only a flip of the verdict calls tryPushWhiteScreenLog here, and that call still
            // needs hasFinished and a white verdict before it sends.
            if (whiteScreen != performData.isWhiteScreen()) {
                performData.setHasBeenmodified(true);
                performData.setWhiteScreen(whiteScreen);
                webViewMap.get(webView);
                mPerformDataPacker.tryPushWhiteScreenLog(performData, webView);
            }

        });

    }

    /**
     * 返回中心点在屏幕内的 WebView；没有时返回中心横坐标在屏幕宽度内的 WebView
     */
    private WebView getVisibleToUserView() {
        WebView visibleWebView = null;
        WebView fullScreenWebView = null;
        // Until the display size is known no view is chosen, and the sizes are read again for the
        // next run.
        if (screenWidth > 0 && screenHeight > 0) {
            for (WebView webView : webViewMap.keySet()) {
                Rect rect = new Rect();
                webView.getGlobalVisibleRect(rect);
                // A centre x of 0 fails, since the test needs at least 1; when several views
                // qualify, the last one in HashMap iteration order wins.
                if (rect.centerX() >= 1 && rect.centerX() < screenWidth) {
                    visibleWebView = webView;
                }
                if (rect.centerX() >= 1 && rect.centerX() < screenWidth && rect.centerY() >= 1 && rect.centerY() < screenHeight) {
                    fullScreenWebView = webView;
                }
            }
        } else {
            initScreenSize();
        }
        if (fullScreenWebView == null) {
            return visibleWebView;
        }

        return fullScreenWebView;
    }

    public long getPageStartTime() {
        return pageSwitchTime;
    }

    /**
     * 获取WebView截图，并计算主色调
     */
    private boolean isWhiteScreen(WebView view) {
        // Only the left half of the view, capped at the screen height, is drawn into an RGB_565
        // bitmap.
        int width = view.getWidth() /2;
        int height = view.getHeight();

        height = view.getHeight() > screenHeight ? screenHeight : height;
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);

            canvas.translate(-view.getScrollX(), -view.getScrollY());

            view.draw(canvas);

            Map<Integer, Integer> whiteCount = new HashMap<>();
            // Samples every tenth pixel in both directions and counts each colour; a 540x1000 area
            // gives 54x100 = 5400 samples.
            for (int x = 0; x < width; x += 10) {
                for (int y = 0; y < height; y += 10) {
                    int color = bitmap.getPixel(x, y);
                    whiteCount.put(color, whiteCount.get(color) != null ? whiteCount.get(color)+1 : 1);
                }
            }
            // A zero width or height makes createBitmap throw first, so the map has at least one
            // entry here; the loop finds the largest colour count.
            int flageColorCount = whiteCount.values().iterator().next();
            for(Integer color : whiteCount.values()){
                if(flageColorCount < color){
                    flageColorCount = color;
                }
            }

            // Example on a 540x1000 area: 5400 samples of one colour give 5400*100/540000 = 1.0,
            // above 0.95, while 5130 give 0.95, which is not above it.
            return flageColorCount * 100.0 / (width * height) > 0.95 ? true : false;


        } catch (OutOfMemoryError error) {
            mPerformDataPacker.onError(1, "OutOfMemoryError");
        } catch (Exception e) {
            mPerformDataPacker.onError(3, "OutOfMemoryError");
        } finally {
            // The bitmap is recycled on every path, including after a successful return.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        // A failed check counts as not white, so it cannot start a push.
        return false;
    }


    /**
     * 内部使用时检查当前是否是主线程，若不是则抛异常
     */
    private void checkIsMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException("you should call this method on main thread!");
    }


    public void setIdGeneratorCallback(WebMonitorCallback.IdGeneratorCallback callback) {
        this.mIdGeneratorCallback = callback;
    }

    public void setProbability(double probability) {
        this.probability = probability;
    }


    public void setSwitch(boolean mSwitch) {
        this.mSwitch = mSwitch;
    }

}
