/*
 * Shows a page given by the web_intent extra in a WebView, using one of two layouts. onCreate
 * fetches a page config and a theme config from c_2. A non-null page config selects its own layout
 * and view ids (useXml); otherwise a layout found through b_2 is styled from the theme config.
 * Next, initView wires the back button and loadWebView sets up and loads the page. onStart colours
 * the system bars from the active config, and onResume passes that config to n.a, while back
 * navigation steps through web history before closing.
 */
package com.unicom.xiaowo.account.shield.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.xiaowo.account.shield.LoginPageConfig;
import com.unicom.xiaowo.account.shield.LoginThemeConfig;
import com.unicom.xiaowo.account.shield.c.c_2;
import com.unicom.xiaowo.account.shield.e.a;
import com.unicom.xiaowo.account.shield.e.b_2;
import com.unicom.xiaowo.account.shield.f.n;

public class AgreeMentActivity extends Activity {

    /**
     * Set once in onCreate and read by initView, onResume and onStart to decide which config
     * drives the screen.
     */
    private boolean useXml = false;
    /**
     * useXml picks which of these two configs the later methods read.
     */
    private LoginPageConfig mLoginPageConfig;
    private LoginThemeConfig mLoginThemeConfig;
    private WebView mWebView;//网页
    private View mGoback;//返回键
    private Context mContext;
    private RelativeLayout mWb_layout;

    /**
     * Any failure while finding or styling views closes the activity, so a config whose ids don't
     * match its layout ends the screen instead of crashing it.
     */
    private void initView(){
        try {
            if(useXml) {
                mGoback = findViewById(mLoginPageConfig.getPrivacyBackId());

                mWebView = (WebView) findViewById(mLoginPageConfig.getPrivacyWebViewId());
                // A title id of 0 means the custom layout has no title view, so the web_title_name
                // extra is not shown.
                if (mLoginPageConfig.getPrivacyTitleId() != 0) {
                    TextView title = findViewById(mLoginPageConfig.getPrivacyTitleId());
                    title.setText(getIntent().getStringExtra("web_title_name"));
                }
            }else {
                mWb_layout = (RelativeLayout)findViewById(b_2.a(mContext, "unicom_one_login_web_bg_layout"));
                mWb_layout.setBackgroundResource(b_2.c(mContext, mLoginThemeConfig.getPrivacyBGImgPath()));
                TextView title = (TextView)findViewById(b_2.a(mContext, "unicom_one_login_nav_title"));

                // With the normal-text flag set, the theme's fixed title replaces the title passed
                // in the intent.
                title.setText(mLoginThemeConfig.isNavTextNormal() ? mLoginThemeConfig.getNavWebViewText() : getIntent().getStringExtra("web_title_name"));
                title.setTextColor(mLoginThemeConfig.getNavWebViewTextColor());
                (title).setTextSize(mLoginThemeConfig.getNavWebViewTextSize());
                title.setTypeface(mLoginThemeConfig.getNavWebViewTextTypeface());

                RelativeLayout nav_layout = (RelativeLayout)findViewById(b_2.a(mContext, "unicom_one_login_nav_layout"));
                if (mLoginThemeConfig.isAuthNavGone()) {
                    nav_layout.setVisibility(View.GONE);
                } else {
                    nav_layout.setBackgroundColor(mLoginThemeConfig.getNavColor());
                    // Alpha 0 hides the bar colour but keeps the bar and the height set below.
                    if(mLoginThemeConfig.isAuthNavTransparent()) {
                        nav_layout.getBackground().setAlpha(0);
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nav_layout.getLayoutParams();
                    params.height = a.b(mLoginThemeConfig.getAuthNavHeight());
                    nav_layout.setLayoutParams(params);
                }

                ImageButton goback = (ImageButton)findViewById(b_2.a(mContext, "unicom_one_login_nav_iv"));
                goback.setBackgroundColor(Color.TRANSPARENT);
                mGoback = goback;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mGoback.getLayoutParams();
                layoutParams.width = a.b(mLoginThemeConfig.getReturnImgWidth());
                layoutParams.height = a.b(mLoginThemeConfig.getReturnImgHeight());
                layoutParams.leftMargin = a.b(mLoginThemeConfig.getReturnImgOffsetX());
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                mGoback.setLayoutParams(layoutParams);
                goback.setImageResource(b_2.c(mContext,mLoginThemeConfig.getNavReturnImgPath()));

                mWebView = (WebView)findViewById(b_2.a(mContext, "unicom_one_login_web"));
                mWebView.setBackgroundColor(Color.TRANSPARENT);

            }

            // findViewById gives null when the custom layout lacks the back id; then only the
            // hardware back key navigates.
            if (mGoback != null) {
                mGoback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps back through page history first and closes only when there is
                        // none; any error also closes.
                        try {
                            if (mWebView != null && mWebView.canGoBack()) {
                                mWebView.goBack();
                            } else {
                                finish();
                            }

                        } catch (Exception e) {
                            finish();

                        }

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }
    /**
     * Must run after initView, which finds mWebView. Errors here are only logged, so the activity
     * stays open without a loaded page.
     */
    private void loadWebView(){
        try{
            // 通过前面传递过来的URL来加载网页，并移除漏洞接口
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");

            // 设置WebView的各项属性
            WebSettings webSettings = mWebView.getSettings();
            // 设置WebView能够执行javascript脚本
            webSettings.setJavaScriptEnabled(true);
            // 禁止访问文件类型数据
            webSettings.setAllowFileAccess(false);
            //禁用 WebView 的文件 URL 访问
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            webSettings.setAppCacheMaxSize(0);
            webSettings.setAllowContentAccess(false);
            webSettings.setDatabaseEnabled(false);
            webSettings.setDomStorageEnabled(false);
            webSettings.setAppCacheEnabled(false);
            // With wide viewport off, the page is laid out at the WebView's own width rather than
            // a viewport width from its meta tag.
            webSettings.setUseWideViewPort(false);

            webSettings.setSavePassword(false);

            // 通过URL加载这个界面的内容
            String url = getIntent().getStringExtra("web_intent");
            mWebView.loadUrl(url);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent flags let content draw under the status and navigation bars; onStart
        // adds them again and clears each one whose config colour is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Set before the config lookups because each b_2 call in this class takes it.
        mContext = this;
        try {
            mLoginPageConfig = c_2.e().b();
            mLoginThemeConfig = c_2.e().c();
            // A non-null page config switches to the layout id it carries and, in initView, to its
            // view ids.
            if(null != mLoginPageConfig) {
                useXml = true;
                setContentView(mLoginPageConfig.getPrivacyLayoutId());
            }else {
                useXml = false;
                setContentView(b_2.b(mContext, "unicom_activity_one_login_web"));
            }
            // initView must come first because it finds mWebView. Both methods catch their own
            // errors, so this catch covers the config lookups and setContentView.
            initView();
            loadWebView();
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        try {
            // Detaches the WebView before destroying it. If onCreate failed before mWebView was
            // set, the resulting exception is swallowed and destruction continues.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if(parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }catch (Exception e){

        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // 覆写这个方法可以让用户在点击手机Back键的时候网页也跟着回退，而不会展示完整的上一页面
            if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            }

            // 点击手机Back键的时候网页跟着回退不成立的话，直接销毁网页展示界面
            else if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                finish();
            }

            // True for every back key, even a repeat that did nothing; other keys get the default
            // handling.
            return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
        }catch (Exception e){
            return  super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the active config is passed, with null in the other slot.
        if(useXml) {
            n.a(this, null, mLoginPageConfig);
        }else {
            n.a(this, mLoginThemeConfig,null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // A colour of 0 leaves the status bar translucent; any other value clears that
                // flag and paints the bar with it.
                int statusBarColor = useXml ? mLoginPageConfig.getStatusBarColor() : mLoginThemeConfig.getStatusBarColor();

                if (statusBarColor != 0) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().setStatusBarColor(statusBarColor);
                }
                // Same rule for the navigation bar, checked separately, so one bar can stay
                // translucent while the other is painted.
                int navigationBarColor = useXml ? mLoginPageConfig.getNavigationBarColor() : mLoginThemeConfig.getNavigationBarColor();
                if (navigationBarColor != 0) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    getWindow().setNavigationBarColor(navigationBarColor);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A true isLightColor sets the light status bar flag, which draws dark status
                // icons; false resets all system UI visibility flags to 0.
                boolean isDarkTop = useXml ? mLoginPageConfig.isLightColor() : mLoginThemeConfig.isLightColor();
                if (!isDarkTop) {
                    getWindow().getDecorView().setSystemUiVisibility(0);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        }catch (Exception e){

        }
    }
}
