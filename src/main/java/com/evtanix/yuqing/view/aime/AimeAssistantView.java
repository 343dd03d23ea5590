/*
 * Hosts the voice-assistant web page inside a VASdkView. It answers the SDK's queries for
 * registration info, URL, user agent and status-bar height. Those answers come from
 * InitParamsBuilder and device, theme and version helpers. Web-page messages are forwarded to the
 * AimeManager singleton, and outgoing messages go sendMessage → onMessage → sendEventToWebView.
 * onShow and onHide register and unregister this view with AimeManager and ObserverRegistry, so
 * they are meant to be called in pairs. WebView file-chooser requests travel through
 * WebSelectFileDialog and FileChooserCallback back to onFileChosen, which converts the chosen
 * Files into Uris.
 */
package com.evtanix.yuqing.view.aime;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.evtanix.android.voiceassistant.VAInterface;
import com.evtanix.android.voiceassistant.ui.VASdkView;
import com.evtanix.android.voiceassistant.util.CommonUtils;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.common.FileUriUtils;
import com.evtanix.yuqing.common2.DeviceInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.ObserverRegistry;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.view.aime.bean.ReceiveMessage;
import com.evtanix.yuqing.view.aime.bean.VAMessageBean;
import com.evtanix.yuqing.view.dialog.WebSelectFileDialog;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import kotlin.Unit;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 语音助手界面展示view
 */
public class AimeAssistantView extends VASdkView implements VAInterface, PageListener,
        ObserverRegistry.Listener {

    /**
     * Shared source for getRegisterInfo, getVoiceAssistantUrl and the JSON built in sendMessage;
     * setMessageBean writes into it.
     */
    private final InitParamsBuilder bridge = new InitParamsBuilder();
    /**
     * Decided on each ACTION_DOWN and then kept for the rest of that gesture's events.
     */
    private boolean interceptTouchEnabled = true;
    private SwitchPageListener switchPageListener; // 切换页面监听器
    /**
     * Created on the first chooser request with that request's accept types, then reused for later
     * requests without being recreated.
     */
    protected WebSelectFileDialog fileChooserDialog;
    private AimeCallback aimeEventListener;
    private AimeWebLoadingListener webLoadingListener;
    private KeyBackListener keyBackListener;
    private int viewType;
    /**
     * Construction time in milliseconds; reportStayTime subtracts it from the current time.
     */
    private long startTime;

    public AimeAssistantView(Context context) {
        this(context, null);
    }

    public AimeAssistantView(Context context, AttributeSet attrs) {
        // The shorter constructors chain down, passing -1 for any style attribute or resource not
        // given.
        this(context, attrs, -1);
    }

    public AimeAssistantView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public AimeAssistantView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Clears the shared AimeManager content when the view is built, and records the start time
        // for the stay-time report.
        AimeManager.getInstance().clearContent();
        startTime = System.currentTimeMillis();
    }


    /**
     * Spaces are stripped so that brand and model form one token. For example, brand "AB C" and
     * model "D 1" append " brand/ABC-D1".
     */
    private String appendBrand(String base) {
        return base + " brand/" + DeviceInfo.getBrand().replace(" ", "")
                + "-" + DeviceInfo.getModel().replace(" ", "");
    }

    private String appendScreenMode(String base) {
        base = base + " screen-mode/";
        return base + NightModeUtils.getThemeName();
    }

    private String appendAppVersion(String base) {
        base = base + " yuqingapp/";
        String version = ScreenUtils.getAppVersion(MainApplication.getApplication());
        return base + version;
    }


    /**
     * A null or empty list delivers null to the ValueCallback, which WebView treats as a cancelled
     * selection. Otherwise each File is mapped to a Uri in the same order. Returns null as the
     * Kotlin Unit result.
     */
    private Unit sendFileUris(ValueCallback valueCallback, List list) {
        if (list != null && !list.isEmpty()) {
            Uri[] uris = new Uri[list.size()];

            for (int i = 0; i < list.size(); ++i) {
                Uri uri = FileUriUtils.getFileUri(this.getContext(), (File) list.get(i));
                uris[i] = uri;
            }

            valueCallback.onReceiveValue(uris);
        } else {
            valueCallback.onReceiveValue((Object) null);
        }

        return null;
    }

    public Unit onFileChosen(ValueCallback valueCallback, List list) {
        sendFileUris(valueCallback, list);
        return null;
    }

    /**
     * A dialog that is still showing is dismissed before reuse, and its callback is replaced so
     * the result reaches this request's ValueCallback. Without a FragmentActivity context, null is
     * delivered at once so the page is not left waiting. Always returns true, which tells WebView
     * the request has been taken.
     */
    private boolean showFileChooser(final WebChromeClient.FileChooserParams fileChooserParams, final ValueCallback<Uri[]> value) {
        if (fileChooserDialog == null) {
            fileChooserDialog = WebSelectFileDialog.factory.create(fileChooserParams.getAcceptTypes());
        } else {
            if (!fileChooserDialog.isNotShowing()) {
                fileChooserDialog.dismissAllowingStateLoss();
            }
        }
        fileChooserDialog.setCallback(new FileChooserCallback(this, value));

        if (this.getContext() instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) this.getContext();
            fileChooserDialog.show(fragmentActivity.getSupportFragmentManager(), "fileChooserDialog");
        } else {
            value.onReceiveValue(null);
        }
        return true;
    }

    @Override
    public void onClose() {
        if (aimeEventListener != null) {
            aimeEventListener.onDone();
        }
    }

    @Override
    public void onMessage(JSONObject message, int appPageId) {
        this.sendEventToWebView(message, appPageId);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url, WebView webView) {
        // Returning false lets the WebView load every URL itself.
        return false;
    }

    @Override
    public void defaultBackPress() {
        // A registered KeyBackListener takes precedence; only without one is the top activity
        // finished.
        if (keyBackListener != null) {
            keyBackListener.onKeyBack();
        } else {
            ActivityHelper.finishTopActivity();
        }
    }

    public void setMessageBean(VAMessageBean vaMessageBean) {
        bridge.setVaMessageBean(vaMessageBean);
    }

    @Override
    protected int getBackgroundColor() {
        return ContextCompat.getColor(MainApplication.getApplication(), R.color.white);
    }

    @Override
    public JSONObject getRegisterInfo() {
        return bridge.buildInitParams();
    }

    /**
     * Uses the top activity if there is one, otherwise this view's context, and 0 if neither
     * exists.
     */
    @Override
    public int getStatusBarHeight() {
        // 动态获取状态栏高度
        if (ActivityHelper.getTopActivity() != null) {
            return SystemBarUtils.getStatusBarHeight(ActivityHelper.getTopActivity());
        } else if (getContext() != null) {
            return SystemBarUtils.getStatusBarHeight(getContext());
        } else {
            return 0;
        }
    }

    @Override
    public String getUserAgent() {
        // Starting from "", the result is " screen-mode/<theme> brand/<brand>-<model>
        // yuqingapp/<version>", with a leading space.
        String agent = "";
        agent = appendBrand(appendScreenMode(agent));
        agent = appendAppVersion(agent);
        return agent;
    }

    @Override
    public String getVoiceAssistantUrl() {
        return bridge.getAssistantUrl();
    }

    @Override
    public String onReceiveMessage(final JSONObject message, WebView webView) {
        return AimeManager.getInstance().handleWebMessage(message, webView);
    }

    /**
     * Stores the type, builds the view through initView, loads the main URL and binds this view as
     * the VAInterface. The chrome client set here replaces the one initView installed, with the
     * same file-chooser handling.
     */
    public void setupView(int viewType) {
        this.viewType = viewType;
        initView(viewType);
        loadMainUrl();
        mMainWebView.initVAInterface(this);
        mMainWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> value, final FileChooserParams fileChooserParams) {
                // With no callback there is nothing to deliver results to, so false leaves the
                // request to WebView's default handling.
                if (value == null) {
                    return false;
                }
                return showFileChooser(fileChooserParams, value);
            }
        });
    }

    @Override
    public void initView(int viewType) {
        super.initView(viewType);
        mMainWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> value, final FileChooserParams fileChooserParams) {
                if (value == null) {
                    return false;
                }
                return showFileChooser(fileChooserParams, value);
            }
        });
    }

    /**
     * Detaches both listeners first, then tells the web page through a "pageLifeCycle" message of
     * type "onHide".
     */
    public void onHide() {
        AimeManager.getInstance().setListener(null);
        ObserverRegistry.INSTANCE.removeListener(this);
        VAMessageBean bean = new VAMessageBean("pageLifeCycle");
        bean.setType("onHide");
        sendMessage(bean);
    }

    /**
     * Re-attaches the listeners detached in onHide, then asks the page to refresh its settings
     * display.
     */
    public void onShow() {
        AimeManager.getInstance().setListener(this);
        ObserverRegistry.INSTANCE.addListener(this);
        // 更新一下设置界面的值
        CommonUtils.postMessageToWeb(getMainWebView(), "refreshSetting", new JSONObject());
    }

    public boolean handleBack() {
        // Always reports the back press as consumed.
        onBackPressed();
        return true;
    }

    public void reportStayTime() {
        // Calls onDestroy before reporting. If there is no current content, the status is
        // "openPage" with empty content. stayTime is in milliseconds, e.g. built at 1000 and
        // reported at 61000 gives 60000.
        this.onDestroy();
        HashMap<String, Object> properties = new HashMap<>();
        ReceiveMessage.ContentBean contentBean = AimeManager.getInstance().getCurrentContent();
        if (contentBean == null) {
            properties.put("status", "openPage");
            properties.put("content", "");
        } else {
            properties.put("status", contentBean.getType());
            properties.put("content", contentBean.getContent());
        }
        properties.put("stayTime", System.currentTimeMillis() - startTime);

        EventTracker.trackClickRaw(TrackingKeys.DIALOG_FLOW_OUT, properties);
    }

    /**
     * 发送数据给js
     */
    public void sendMessage(VAMessageBean data) {
        // The bean's page type picks which page the built message is sent to.
        onMessage(bridge.buildMessage(data), data.getPageType());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A down-press inside the top content_44dp strip turns interception off for that gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            float y = ev.getY();
            int selfTitleHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.content_44dp);
            if (y < selfTitleHeight) {
                interceptTouchEnabled = false;
            } else {
                interceptTouchEnabled = true;
            }
        }

        // When enabled, parents are asked not to intercept and false is returned, so the web
        // content gets the gesture. Inside the title strip, parents may intercept again and the
        // decision is left to the superclass.
        if (interceptTouchEnabled) {
            requestDisallowInterceptTouchEvent(true);
            return false;
        } else {
            requestDisallowInterceptTouchEvent(false);
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (webLoadingListener != null) {
            webLoadingListener.onLoadFinish();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (webLoadingListener != null) {
            webLoadingListener.onLoadStart();
        }
    }

    @Override
    public boolean refreshErrorPage() {
        // Always returns true after notifying the loading listener of the error.
        if (webLoadingListener != null) {
            webLoadingListener.onLoadError();
        }
        return true;
    }

    public void setAimeEventListener(AimeCallback aimeEventListener) {
        this.aimeEventListener = aimeEventListener;
    }

    public void setAimeWebLoadingListener(AimeWebLoadingListener webLoadingListener) {
        this.webLoadingListener = webLoadingListener;
    }

    public void setKeyBackListener(KeyBackListener keyBackListener) {
        this.keyBackListener = keyBackListener;
    }

    /**
     * 切换到主页面
     */
    @Override
    protected void switchToMainPage() {
        // The superclass switches first, then the listener is told with false, meaning the main
        // page.
        super.switchToMainPage();
        if (switchPageListener != null) {
            switchPageListener.onSwitchPage(false);
        }
    }

    /**
     * 切换到子页面
     */
    @Override
    protected void switchToSubPage(Bundle params) {
        // The superclass switches first, then the listener is told with true, meaning a sub page.
        super.switchToSubPage(params);
        if (switchPageListener != null) {
            switchPageListener.onSwitchPage(true);
        }
    }

    public void setOnSwitchPageListener(SwitchPageListener switchPageListener) {
        this.switchPageListener = switchPageListener;
    }

    /**
     * 切换页面监听器，false主页面，true子页面
     */
    public interface SwitchPageListener {
        void onSwitchPage(boolean isSubPage);
    }

    /**
     * 返回事件监听器
     */
    public interface KeyBackListener {
        void onKeyBack();
    }


    public interface AimeWebLoadingListener {
        void onLoadStart();

        void onLoadFinish();

        void onLoadError();
    }

}
