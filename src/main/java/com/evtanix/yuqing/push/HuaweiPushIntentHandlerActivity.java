/*
 * A pass-through activity for Huawei push taps. It reads the "protocol" extra, parses it with
 * PushUtils.parseMessage, opens SplashActivity, and finishes itself even if a step throws.
 */
package com.evtanix.yuqing.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.push.model.YQPushModel;
import com.evtanix.yuqing.splash.SplashActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 华为push通知回调，用来监听打开当前App的意图
 */
public final class HuaweiPushIntentHandlerActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content is set on the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            Intent it = HuaweiPushIntentHandlerActivity.this.getIntent();
            String protocol;
            Bundle extras;
            if (it != null && (extras = it.getExtras()) != null) {
                protocol = extras.getString("protocol");
            } else {
                // A missing intent or missing extras gives a null protocol and therefore no push
                // info.
                protocol = null;
            }
            YQPushModel yqPushModel = PushUtils.parseMessage(protocol);
            Intent intent = new Intent(this, SplashActivity.class);
            Bundle bundle = new Bundle();
            boolean condition = (yqPushModel != null ? yqPushModel.getPushInfo() : null) != null;
            // ACCESS=PUSH and the serialized info are added only when the message parsed and
            // carried push info; otherwise SplashActivity gets an empty bundle.
            if (condition) {
                bundle.putString("ACCESS", "PUSH");
                bundle.putSerializable("YQ_PUSH_INFO_MODEL", yqPushModel.getPushInfo());
            }

            intent.putExtras(bundle);
            this.startActivity(intent);
        } catch (Exception e) {
            // Errors are only printed, so the launch silently fails but the activity still closes.
            e.printStackTrace();
        }

        this.finish();
    }

    /**
     * Holds no members; the marker constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
