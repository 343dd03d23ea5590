/*
 * Entry screen that either passes a launch intent on to an already-open main screen or holds
 * startup until privacy consent is given. routeStart calls routeNext, which shows PrivacyDialog
 * while consent is not recorded; otherwise initAndEnter runs application setup, databases and
 * config, and launchMain starts NativeMainActivity with this intent's extras and data, then
 * finishes. The agreed flag guards launchMain, and onNewIntent resets it so each new intent goes
 * through the consent check again. Back presses are swallowed, so the back key cannot leave this
 * screen.
 */
package com.evtanix.yuqing.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.android.monitor.launch.HXLaunchCostUtil;
import com.evtanix.android.monitor.launch.monitor.ConstantKt;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.CityDatabaseHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DeepLinkHandler;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.SystemHelper;
import com.evtanix.yuqing.utils.appconfig.AgreementUpdateHelper;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.evtanix.yuqing.view.activity.NativeMainActivity;
import com.evtanix.yuqing.view.activity.WebActivity;

/**
 * Splash entry.
 */
public class SplashActivity extends AppCompatActivity {

    private PrivacyDialog privacyDialog;

    /**
     * Set only once consent is accepted; launchMain refuses to start the main screen while it is
     * false.
     */
    private boolean agreed = false;

    private void openWebPage(String url, String title) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        this.startActivity(intent);
    }


    private void initAndEnter() {
        initApplication();
        ConfigManager.init();
        onPrivacyAccepted();
    }



    private void routeStart() {

        routeNext();
    }

    private void initApplication() {
        Application application = com.evtanix.yuqing.MainApplication.getApplication();
        if (application instanceof MainApplication) {
            ((MainApplication) application).initSdks();
        }
        CityDatabaseHelper.getInstance().initDatabases();
    }

    private void routeNext() {

        if (!CommonUtils2.isPrivacyAccepted()) {
            showPrivacyDialog();
        } else {
            initAndEnter();
        }
    }

    private void showPrivacyDialog() {
        // The dialog and its listener are built once and reused when routeNext runs again after
        // onNewIntent.
        if (privacyDialog == null) {
            privacyDialog = new PrivacyDialog(this);
            privacyDialog.setListener(new PrivacyDialog.PrivacyListener() {
                @Override
                public void onLinkClicked(String url, String title) {
                    openWebPage(url, title);
                }

                @Override
                public void onAgreed() {
                    // Consent is written to storage and its time recorded before any setup runs.
                    savePrivacyStatus();
                    onPrivacyAgreed();
                }

                @Override
                public void onDisagreed() {
                    SystemHelper.exitApp();
                }
            });
            // Neither outside taps nor the back key can dismiss it, so the two buttons are the
            // only way out.
            privacyDialog.setCanceledOnTouchOutside(false);
            privacyDialog.setCancelable(false);
        }
        // Skipped when the activity is already finishing, since its window may be going away.
        if (!isFinishing()) {
            privacyDialog.show();
        }
    }

    private void onPrivacyAccepted() {
        agreed = true;
        launchMain();
    }

    private void launchMain() {
        if (!agreed) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        // The extras and data of the launching intent are copied so the main screen receives the
        // same link or push payload; after onNewIntent, getIntent still returns the first intent
        // because setIntent is not called.
        Intent intent = getIntent();
        Intent mainIntent = new Intent(this, NativeMainActivity.class);

        Bundle bundle = null;
        Uri data = null;
        if (intent != null) {
            bundle = intent.getExtras();
            data = intent.getData();
        }
        if (bundle != null) {
            mainIntent.putExtras(bundle);
        }
        if (data != null) {
            mainIntent.setData(data);
        }
        startActivity(mainIntent);

        // With no animation the switch to the main screen is immediate, and finish removes the
        // splash from the back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    private void onPrivacyAgreed() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        agreed = true;
        initAndEnter();
    }

    private void savePrivacyStatus() {
        SpUtils.putInt("yq_system_info", "privacy_status", 1);
        AgreementUpdateHelper.recordAgreedTime();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Launch timing starts before super.onCreate; on the early-exit branch the return skips
        // the finished mark at the end.
        HXLaunchCostUtil.INSTANCE.onLogoPageStart(ConstantKt.DEFAULT_NAME);
        super.onCreate(savedInstanceState);
        // When the main screen is already open, this activity only passes the intent on and
        // closes; an exception from that handling is printed and finish still runs.
        if (ActivityHelper.isNativeMainOpen()) {
            try {
                handleLaunchIntent(this, getIntent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return;
        } else {
            setContentView(R.layout.activity_splash);
            routeStart();
        }
        HXLaunchCostUtil.INSTANCE.onLogoPageFinished(ConstantKt.DEFAULT_NAME);
    }

    @Override
    public void onBackPressed() {
        //空实现
    }

    @Override
    protected void onDestroy() {
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        // Cleared so the destroyed activity no longer holds the dialog.
        privacyDialog = null;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Cleared so launchMain cannot run for this new intent until consent is confirmed again.
        agreed = false;
        routeNext();
    }

    /** Opens the page a launch intent names (also used by NativeMainActivity for the intent it is started with). */
    public static void handleLaunchIntent(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        String scheme = intent.getScheme();

        // Checks run in order and the first match wins: the two custom schemes, then an ACCESS
        // extra of PUSH, then a fromTHS extra parsing as true (any case), then a valid deep link;
        // anything else is reported as a plain launch.
        if ("yqhexin".equals(scheme) || "kuaicha".equals(scheme)) {
            PushUtils.handleUriJump(intent, activity);
        } else if ("PUSH".equals(intent.getStringExtra("ACCESS"))) {
            PushUtils.handleKuaichaPush(intent, activity);
        } else if (Boolean.parseBoolean(intent.getStringExtra("fromTHS"))) {
            PushUtils.handleThsJump(intent, activity);
        } else if (DeepLinkHandler.isValidDeepLink(intent)) {
            DeepLinkHandler.handleIntent(activity, intent);
        } else {
            PushUtils.reportOpenSource("自然唤起");
        }
    }
}
