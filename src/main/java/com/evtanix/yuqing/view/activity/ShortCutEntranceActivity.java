/*
 * Acts as a launcher-shortcut trampoline: it turns the intent's data code into an in-app "kuaicha"
 * scheme URI and puts it on an intent for SplashActivity. For recognized codes it records a
 * shortcut-click event with a label, then starts the splash screen and finishes. It never shows
 * its own UI, and it finishes even if building or starting the intent throws.
 */
package com.evtanix.yuqing.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.splash.SplashActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShortCutEntranceActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // It must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            Intent intent = new Intent(this, SplashActivity.class);
            Intent activityIntent = getIntent();
            String logLabel = null;
            if (activityIntent != null) {
                Uri data = activityIntent.getData();
                if (data != null) {
                    Uri uri = null;
                    String dataStr = data.toString();
                    // The whole data string is compared. An unknown code leaves both uri and
                    // logLabel null, so the splash screen starts without data and no event is
                    // recorded.
                    switch (dataStr) {
                        case "CLB":
                            uri = Uri.parse("kuaicha://CommonSearchPage?extraData=%7B%22searchType%22%3A1%7D");
                            logLabel = "查人";
                            break;
                        case "CQY":
                            uri = Uri.parse("kuaicha://CommonSearchPage?extraData=%7B%22searchType%22%3A0%7D");
                            logLabel = "查企业";
                            break;
                        case "CSJ":
                            uri = Uri.parse("kuaicha://BrowserPage?extraData=%7B%22url%22%3A%22%2Fyuqingwebapp%2Fyuqingapp%2F%23%2FdataMarket/search%22%2C%22webViewDisplayStyle%22%3A1%7D");
                            logLabel = "查数据";
                            break;
                        case "CGJK":
                            uri = Uri.parse("kuaicha://BrowserPage?extraData=%7B%22url%22%3A%22%2Fyuqingwebapp%2Fyuqingapp%2F%23%2Friskdaily%3Fdaily%3D0%22%2C%22webViewDisplayStyle%22%3A2%2C%22errorViewType%22%3A1%7D&amp;accessLimit=1%7D");
                            logLabel = "炒股监控";
                            break;
                    }
                    // The data is set only for recognized codes, so SplashActivity can tell a
                    // plain launch from a shortcut launch by whether data is present.
                    if (uri != null) {
                        intent.setData(uri);
                    }
                    if (logLabel != null) {
                        // The event is sent with the shortcut's label as its content and no second
                        // argument.
                        EventTracker.trackClickWithContent(TrackingKeys.DESKTOP_SHORT_MENU_CLICK, null, logLabel);
                    }
                }
            }
            // Any exception from building or starting the intent is caught and printed, so the
            // finish() call after this block still runs.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, so this trampoline never stays in the back stack.
        finish();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
