/*
 * Lets a tester open any typed address in the app's web view, with a choice of whether the title
 * bar and status bar show. trackPage looks up the input field and both switches and stores them in
 * fields, then wires four buttons. Two buttons copy their own label, a server host from ServerEnv,
 * into the input. One opens the page named by the jsBridge string resource. The go button reads
 * the input and switches to choose a display mode for AppNavigator.openWeb.
 */
package com.evtanix.yuqing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.view.base.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 调试页面：在地址栏输入地址后用 WebView 打开
 */
public final class WebviewTestActivity extends BaseActivity {
    /**
     * Set in trackPage and stays null if the layout lacks the view; each click handler checks for
     * null before use.
     */
    private AppCompatEditText inputField;

    private SwitchCompat showAppBarSwitch;
    private SwitchCompat showStatusBarSwitch;

    public static final Companion Companion = new Companion(null);

    /**
     * Static entry point that delegates to Companion.launch, so a null context starts nothing.
     */
    public static final void start(Context context) {
        Companion.launch(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_test;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void trackPage() {
        // Views are looked up here, not in setupViews, which is left empty, so the click handlers
        // rely on trackPage having run.
        showTitle(R.string.set_config);
        inputField = findViewById(R.id.input);
        showAppBarSwitch = findViewById(R.id.isShowAppBar);
        showStatusBarSwitch = findViewById(R.id.isShowStatusBar);

        AppCompatButton address1Button = findViewById(R.id.address1);
        if (address1Button != null) {
            address1Button.setText(ServerEnv.getTestApiHost());
            // Tapping the button copies its label into the input, so the user can start from that
            // host and edit it.
            address1Button.setOnClickListener(view -> fillInputFromButton1(this, address1Button, view));
        }

        AppCompatButton address2Button = findViewById(R.id.address2);
        if (address2Button != null) {
            address2Button.setText(ServerEnv.getProdApiHost());
            address2Button.setOnClickListener(view -> fillInputFromButton2(this, address2Button, view));
        }

        View qaButton = findViewById(R.id.address3);
        if (qaButton != null) {
            // Opens the page named by the jsBridge resource in mode 0, the same mode used when the
            // app bar switch is on or absent.
            qaButton.setOnClickListener(view -> showJsBridgeHelp(this, view));
        }

        View go = findViewById(R.id.go);
        if (go != null) {
            go.setOnClickListener(view -> openWebview(this, view));
        }
    }

    private static final void fillInputFromButton1(WebviewTestActivity activity, AppCompatButton address1Button, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(address1Button, "$this_run");
        // A missing input view makes the tap do nothing instead of throwing.
        EditText it = activity.inputField;
        if (it != null) {
            it.setText(Editable.Factory.getInstance().newEditable(address1Button.getText()));
        }
    }

    private static final void fillInputFromButton2(WebviewTestActivity activity, AppCompatButton address2Button, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(address2Button, "$this_run");
        EditText it = activity.inputField;
        if (it != null) {
            it.setText(Editable.Factory.getInstance().newEditable(address2Button.getText()));
        }
    }

    private static final void showJsBridgeHelp(WebviewTestActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String url = activity.getString(R.string.jsBridge);
        AppNavigator.openWeb(activity, url, 0, true);
    }

    private static final void openWebview(WebviewTestActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AppCompatEditText appCompatEditText = activity.inputField;
        CharSequence text = appCompatEditText == null ? null : appCompatEditText.getText();
        // Null, empty or whitespace-only input opens nothing.
        if (!(text == null || StringsKt.isBlank(text))) {
            // 根据标题栏、状态栏开关决定打开方式
            SwitchCompat appBarSwitch = activity.showAppBarSwitch;
            // The bar counts as hidden only when the switch exists and is unchecked; a missing
            // switch counts as shown.
            boolean appBarHidden = !(appBarSwitch == null || appBarSwitch.isChecked());
            // Mode examples: app bar on gives 0; app bar off with status bar on gives 1; both off
            // gives 2, and a missing status bar switch is treated as off.
            int mode = 0;
            if (appBarHidden) {
                SwitchCompat statusBarSwitch = activity.showStatusBarSwitch;
                if (statusBarSwitch != null && statusBarSwitch.isChecked()) {
                    mode = 1;
                } else {
                    mode = 2;
                }
            }
            AppNavigator.openWeb(activity, text.toString(), mode, true);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * A null context is ignored, so callers need not check it.
         */
        public final void launch(Context context) {
            if (context != null) {
                Intent intent = new Intent(context, WebviewTestActivity.class);
                context.startActivity(intent);
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
