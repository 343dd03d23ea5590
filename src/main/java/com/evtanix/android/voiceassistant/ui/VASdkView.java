/*
 * Hosts a voice assistant's web pages in a layout as one main web view plus a stack of sub page
 * web views that slide in and out, and routes back presses, app events and keyboard changes to
 * them. switchPage and goBack post their work to the UI thread, where the sub page and main page
 * switch methods add the incoming view and animate both views. A completion callback then removes
 * the outgoing view and may destroy it. The mAnimationEnd flag blocks new switches until that
 * callback runs, and subViewStack records the sub page history. When this view implements
 * VAInterface it supplies URLs, status bar height and default back handling, otherwise the SDK's
 * global interface does.
 */
package com.evtanix.android.voiceassistant.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import com.evtanix.android.voiceassistant.R;
import com.evtanix.android.voiceassistant.VAInterface;
import com.evtanix.android.voiceassistant.VoiceAssistantSDK;
import com.evtanix.android.voiceassistant.bridge.BridgeInterface;
import com.evtanix.android.voiceassistant.bridge.dsbridge.DWebView;
import com.evtanix.android.voiceassistant.util.CommonUtils;
import com.evtanix.android.voiceassistant.util.GlobalHandler;
import com.evtanix.android.voiceassistant.util.KeyboardStatusDetector;

import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class VASdkView extends ResizeRelativeLayout implements KeyboardStatusDetector.KeyboardVisibilityListener  {
    private static final String TAG = VASdkView.class.getSimpleName();
    /**
     * Container type that wraps the main web view in a rounded CardView in initView.
     */
    public static final int CONTAINER_TYPE_HALF_SCREEN = 2;

    private int mContainerType;

    /**
     * Sub page history, oldest at index 0 and the newest on top; capped by getMaxSubWebViewCount
     * in pushSubWebView.
     */
    private Stack<DWebView> subViewStack = new Stack<>();
    public static final int SUB_PAGE_LOAD_FINISH = 1;
    private KeyboardStatusDetector keyboardStatusDetector;
    /**
     * Set by pageLoadFinish and reset whenever a new sub page is pushed, so onBackPressed only
     * hands the back event to a sub page that finished loading.
     */
    private boolean mSubWebLoaded = false;
    /**
     * False while a slide transition runs; goBack and switchPage ignore calls until the incoming
     * view's animation callback sets it back to true.
     */
    private boolean mAnimationEnd = true;
    public DWebView mMainWebView;
    /**
     * Copied into the main web view only when initView runs, so the setter must be called before
     * init or initView to take effect; the same holds for isDay.
     */
    private boolean mainWebViewErrorCanBack = true;
    private boolean isDay = true;

    /**
     * This constructor reads no attributes, so mContainerType stays 0 until initView sets it.
     */
    public VASdkView(Context context) {
        super(context);
    }


    public VASdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainerType = getContainerTypeFromAttrs(context, attrs);
    }

    public VASdkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContainerType = getContainerTypeFromAttrs(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VASdkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContainerType = getContainerTypeFromAttrs(context, attrs);
    }

    private int getContainerTypeFromAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.VASdkView);
        // A layout without the containerType attribute gets type 1, which is not the half screen
        // type.
        int containerType = ta.getInteger(R.styleable.VASdkView_containerType,1);
        ta.recycle();
        return containerType;
    }

    /**
     * Upper bound on stacked sub pages; subclasses can override it to keep more or fewer.
     */
    protected int getMaxSubWebViewCount() {
        return 10;
    }

    /**
     * Unlike the main web view, a sub page view gets no initVAInterface call and none of the
     * error-can-back or day settings.
     */
    protected DWebView createSubWebView() {
        DWebView dWebView = new DWebView(getContext(), mContainerType);

        // MarginLayoutParams lets initSubPageStatusBar add a top margin later.
        MarginLayoutParams layoutParams = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dWebView.setLayoutParams((layoutParams));
        dWebView.setBackgroundColor(getBackgroundColor());

        BridgeInterface bridgeInterface;
        // The bridge gets this view as its VAInterface only when a subclass implements it,
        // otherwise null.
        if (this instanceof VAInterface) {
            bridgeInterface = new BridgeInterface(dWebView, (VAInterface) this);
        }else {
            bridgeInterface = new BridgeInterface(dWebView, null);
        }
        dWebView.addJavascriptObject(bridgeInterface, null);

        return dWebView;
    }

    protected int getBackgroundColor() {
        return getResources().getColor(R.color.white);
    }

    /**
     * Clears history and loads a blank page before destroying; a null view is ignored.
     */
    private void destroyWebView(WebView webView) {
        if (webView != null) {
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.destroy();
        }
    }

    /**
     * Depth-first search that scans children from last to first, so the most recently added,
     * topmost child wins, and recurses into groups such as the half screen CardView. For children
     * [main, subA] it returns subA; null if no DWebView is found.
     */
    private DWebView findTopView(View view) {
        if (view instanceof DWebView) {
            return (DWebView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                View topView = viewGroup.getChildAt(i);
                DWebView dWebView = findTopView(topView);
                if (dWebView != null) {
                    return dWebView;
                }
            }
        }
        return null;
    }

    @Nullable
    private DWebView getTopWebView() {
        return findTopView(this);
    }

    /**
     * Nothing happens when the main page is on top. Example: with stack [A, B, C] and C showing, C
     * is popped, B is re-added and slides in from the left while C slides out right, then C is
     * removed and destroyed, leaving [A, B]. With stack [A], popping empties it and
     * switchToMainPage animates A away.
     */
    private void goBackInner() {
        DWebView webView = getTopWebView();

        if (webView != mMainWebView) { //top view  is sub view
            if (subViewStack.empty()) {
                switchToMainPage();
            } else {
                DWebView currentTopView = subViewStack.pop();
                DWebView fromView = currentTopView;
                if (subViewStack.empty()) {
                    switchToMainPage();
                    return;
                } else {
                    mAnimationEnd = false;
                    DWebView mainView = subViewStack.peek();
                    try {
                        // B was only removed, not destroyed, when C was pushed, so it can be
                        // re-added; the exception is caught if it still has a parent.
                        addView(mainView);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    // The outgoing view runs 200 ms and the incoming one 300 ms, so the cleanup
                    // callback on the longer animation runs after both have finished.
                    slideAnimation(fromView, 0, getWidth(), 1, 0, 200, null);
                    slideAnimation(mainView, -getWidth(), 0, 0, 1, 300, new Runnable() {
                        @Override
                        public void run() {
                            removeView(fromView);
                            if (fromView != null) {
                                destroyWebView(fromView);
                            }
                            mAnimationEnd = true;
                        }
                    });
                }
            }
        }

    }

    public DWebView getMainWebView() {
        return mMainWebView;
    }

    /**
     * The flag is checked on the calling thread before the work is posted to the UI thread.
     */
    public void goBack() {
        if (!mAnimationEnd) return;
        GlobalHandler.runUI(new Runnable() {
            @Override
            public void run() {
                goBackInner();
            }
        });
    }

    /**
     * Builds the views first because loadMainUrl does nothing while mMainWebView is null.
     */
    public void init() {
        initView(mContainerType);
        loadMainUrl();
    }

    public void initView(int containerType) {
        mContainerType = containerType;
        mMainWebView = new DWebView(getContext(), mContainerType);

        BridgeInterface bridgeInterface;
        if (this instanceof VAInterface) {
            mMainWebView.initVAInterface((VAInterface) this);
            bridgeInterface = new BridgeInterface(mMainWebView, (VAInterface) this);
        }else {
            bridgeInterface = new BridgeInterface(mMainWebView, null);
        }

        mMainWebView.setErrorCanBack(mainWebViewErrorCanBack);
        mMainWebView.setDay(isDay);
        mMainWebView.setBackgroundColor(getBackgroundColor());
        mMainWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // In half screen mode the container holds the CardView and the web view sits inside it,
        // which findTopView handles by recursing.
        if (mContainerType == CONTAINER_TYPE_HALF_SCREEN) {
            CardView cardView = new CardView(getContext());
            cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cardView.setRadius(20);
            addView(cardView);
            cardView.addView(mMainWebView);
        }else {
            addView(mMainWebView);
        }

        mMainWebView.addJavascriptObject(bridgeInterface, null);

        // The detector is created and registered only once, so later initView calls do not
        // register a second listener.
        if (keyboardStatusDetector == null) {
            keyboardStatusDetector = new KeyboardStatusDetector();
            addKeyboardChangeListener();
        }
    }


    public void loadMainUrl() {

        if (mMainWebView != null) {
            // The URL comes from this view when it implements VAInterface, otherwise from the
            // SDK's global interface.
            String url = "";
            if (this instanceof VAInterface) {
                url = ((VAInterface) this).getVoiceAssistantUrl();
            } else {
                url = VoiceAssistantSDK.getVAInterface().getVoiceAssistantUrl();
            }
            mMainWebView.loadUrl(url);
        }
    }

    /**
     * 加载错误页
     */
    public void loadErrorUrlPage() {
        if (mMainWebView != null) {
            mMainWebView.jumpErrorUrlPage(-1, "");
        }
    }

    protected void addKeyboardChangeListener() {
        if (keyboardStatusDetector != null) {
            keyboardStatusDetector.registerView(this).setVisibilityListener(this);
        }

    }


    /**
     * On the main page the default back handling runs. On a loaded sub page the page itself gets
     * an otherBack message and decides what to do. While a sub page is still loading, back returns
     * straight to the main page.
     */
    public void onBackPressed() {

        DWebView topWebView = getTopWebView();
        if (topWebView == mMainWebView) {
            if (this instanceof VAInterface) {
                ((VAInterface) this).defaultBackPress();
            }else {
                VoiceAssistantSDK.getVAInterface().defaultBackPress();
            }
        } else {

            if (mSubWebLoaded && topWebView != null) {
                JSONObject json = new JSONObject();
                try {
                    json.put("type", "otherBack");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CommonUtils.postMessageToWeb(topWebView, "nativePostFlag", json);
            }else {

                switchPage(1, null,null, false);
            }
        }
    }

    public void onDestroy() {
        destroyWebView(mMainWebView);
        mMainWebView = null;
        // Each stacked sub page is detached and destroyed before the stack is cleared; keyboard
        // listening stops last.
        for (DWebView webView : subViewStack) {
            removeView(webView);
            destroyWebView(webView);
        }
        subViewStack.clear();
        if (keyboardStatusDetector != null) {
            keyboardStatusDetector.unRegisterView(this).setVisibilityListener(null);
            keyboardStatusDetector = null;
        }
    }


    public void sendEventToWebView(JSONObject eventData, int pageType) {
        // String.valueOf turns a null object into the text "null" rather than failing.
        sendEventToWebView(String.valueOf(eventData), pageType);
    }


    /**
     * EVENT_TO_SUB_PAGE targets the top of the sub page stack, EVENT_TO_CURRENT_PAGE targets
     * whatever view is topmost in the layout; an unknown type is logged and nothing is sent.
     */
    public void sendEventToWebView(String eventData, int pageType) {

        DWebView webView = null;
        if (pageType == VoiceAssistantSDK.EVENT_TO_MAIN_PAGE) {
            webView = mMainWebView;
        } else if (pageType == VoiceAssistantSDK.EVENT_TO_SUB_PAGE) {
            DWebView peek = subViewStack.empty() ? null : subViewStack.peek();
            webView = peek;
        }else if (pageType == VoiceAssistantSDK.EVENT_TO_CURRENT_PAGE) {
            webView = getTopWebView();
        }else {
            Log.e(TAG, "sendEventToWebView: no this page Type");
        }

        if (webView != null) {
            Log.d(TAG, "sendEventToWebView: appCallWebview eventData = " + eventData);
            webView.callHandler("appCallWebview", new Object[]{eventData});
        }

    }

    /**
     * 刷新界面
     */
    public void reloadPage() {

        if (mMainWebView != null) {
            mMainWebView.reload();
        }

        // Every stacked sub page is reloaded, including ones not currently attached.
        for (DWebView webView : subViewStack) {
            webView.reload();
        }
    }

    private void resetView() {
        // Restores the container background, undoing any status bar color that
        // initSubPageStatusBar applied for the previous sub page.
        setBackgroundColor(getBackgroundColor());

    }

    public void setMainWebViewErrorCanBack(boolean mainWebViewErrorCanBack) {
        this.mainWebViewErrorCanBack = mainWebViewErrorCanBack;
    }

    public void setDay(boolean day) {
        isDay = day;
    }

    /**
     * The bundle keys written here are the ones read by switchToSubPage and initSubPageStatusBar;
     * a type other than 0 or 1 does nothing.
     */
    public void switchPage(int type, String url,String statusBarColor, boolean showStateBar) {
        if (!mAnimationEnd) return;

      final Bundle bundle = new Bundle();
      bundle.putString("subViewUrl", url);
      bundle.putBoolean("showStatusBar", showStateBar);
      bundle.putString("statusBarColor",statusBarColor);
        GlobalHandler.runUI(new Runnable() {
            @Override
            public void run() {
                // 0: sub page, 1: main page
                if (type == 0) {
                    switchToSubPage(bundle);
                } else if (type == 1) {
                    switchToMainPage();
                }
            }
        });

    }

    /**
     * The new view is pushed and starts loading before the slide starts. The previously showing
     * view slides out left and is only removed, not destroyed, so goBack can bring it back later.
     */
    protected void switchToSubPage(final Bundle bundle) {

        if (bundle == null)
            return;
        resetView();
        final DWebView currentShowingView = getTopWebView();

        final DWebView dWebView = createSubWebView();
        addView(dWebView);
        pushSubWebView(dWebView);

        // Reset so back presses during loading fall back to the main page until pageLoadFinish
        // reports this page finished.
        mSubWebLoaded = false;
        String subViewUrl = bundle.getString("subViewUrl");
        dWebView.setSubViewBundle(bundle);
        dWebView.loadUrl(subViewUrl);

        mAnimationEnd = false;
        slideAnimation(currentShowingView, 0, -getWidth(), 1, 0, 200, null);
        slideAnimation(dWebView, getWidth(), 0, 0, 1, 300, new Runnable() {
            @Override
            public void run() {
                initSubPageStatusBar(dWebView, bundle);
                removeView(currentShowingView);
                mAnimationEnd = true;
            }
        });

    }

    /**
     * Runs after the slide ends. It shifts the web view down by the status bar height and paints
     * the container background behind that gap in the given color.
     */
    private void initSubPageStatusBar(DWebView webView, Bundle bundle) {
        if (bundle.getBoolean("showStatusBar")) {
            if (webView != null) {
                // createSubWebView sets MarginLayoutParams on every sub page view, which this cast
                // relies on.
                MarginLayoutParams layoutParams = (MarginLayoutParams) webView.getLayoutParams();
                int statusbarHeight = 0;
                if (this instanceof VAInterface) {
                    statusbarHeight = ((VAInterface) this).getStatusBarHeight();
                } else {
                    statusbarHeight = VoiceAssistantSDK.getVAInterface().getStatusBarHeight();
                }
                layoutParams.setMargins(0, statusbarHeight,0,0);
                webView.setLayoutParams(layoutParams);

                String statusBarColor = bundle.getString("statusBarColor");
                if (!TextUtils.isEmpty(statusBarColor)) {
                    try {
                        // An unparsable color string is only logged and the background from
                        // resetView stays.
                        setBackgroundColor(Color.parseColor(statusBarColor));
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "initSubPageStatusBar: invalid statusBarColor " + statusBarColor);
                    }
                }
            }

        }

    }

    /**
     * Returns early when the main page is already on top, so repeated calls do not animate.
     */
    protected void switchToMainPage() {
        resetView();
        final DWebView currentShowingView = getTopWebView();
        if (currentShowingView == mMainWebView) return;
        try {
            // If the main view already has a parent the exception is ignored and the animation
            // still runs.
            addView(mMainWebView);
        } catch (IllegalStateException e) {
            ;//do nothing
        }

        mAnimationEnd = false;
        slideAnimation(currentShowingView, 0, getWidth(), 1, 0, 200, null);
        slideAnimation(mMainWebView, -getWidth(), 0, 0, 1, 300, new Runnable() {
            @Override
            public void run() {
                removeView(currentShowingView);
                // The view that was showing is destroyed first and skipped in the loop so it is
                // not destroyed twice.
                if (currentShowingView != null) {
                    destroyWebView(currentShowingView);
                    // Leaving for the main page discards the whole sub page history. Every sub page
                    // in it is destroyed here.
                    for (DWebView webView : subViewStack) {
                        if (webView != currentShowingView) {
                            destroyWebView(webView);
                        }
                    }
                    subViewStack.clear();
                }
                mAnimationEnd = true;
            }
        });
    }

    /**
     * Example with the limit of 10: pushing an 11th page removes the bottom entry at index 0 and
     * destroys it only when it is no longer attached to a parent, then pushes the new one.
     */
    public void pushSubWebView(DWebView webView) {
        if (subViewStack.size() >= getMaxSubWebViewCount()) {
            DWebView oldest = subViewStack.remove(0);
            if (oldest != null && oldest.getParent() == null) {
                destroyWebView(oldest);
            }
        }
        subViewStack.push(webView);
    }


    /**
     * Only SUB_PAGE_LOAD_FINISH is recognized; any other type leaves mSubWebLoaded unchanged.
     */
    public void pageLoadFinish(int type) {
        if (type == SUB_PAGE_LOAD_FINISH) {
            mSubWebLoaded = true;
        }
    }

    @Override
    public void onKeyBoardVisibilityChanged(boolean visible) {
        // Posts {"type":"scrollTo","data":{"type":"keyboardDidShow" or
        // "keyboardDidHide","currentAppState":"active"}} to the main web view only, even when a
        // sub page is on top.
        String flagStr = visible ? "keyboardDidShow" : "keyboardDidHide";
        JSONObject data = null;
        JSONObject json = new JSONObject();
        try {
            json.put("type","scrollTo");
            data = new JSONObject();
            data.put("type",flagStr);
            data.put("currentAppState", "active");
            json.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonUtils.postMessageToWeb(mMainWebView, "nativePostFlag", json);
    }

    /**
     * Moves translationX and fades alpha together over the same duration; alpha 1 to 0 fades a
     * view out and 0 to 1 fades it in. The callback is run only from onAnimationEnd.
     */
    private void slideAnimation(View view, int startX, int endX, int startAlpha, int endAlpha, long duration, final Runnable endCallBack) {
        ObjectAnimator animAlpha = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationX", startX, endX),
                PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha));
        animAlpha.setDuration(duration);
        animAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endCallBack != null) {
                    endCallBack.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animAlpha.start();
    }
}
