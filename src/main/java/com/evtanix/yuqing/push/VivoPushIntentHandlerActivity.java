/*
 * Receives the tap on a Vivo push notification. It turns the "protocol" extra into a YQPushModel,
 * forwards any push info to SplashActivity, and finishes in every case, including when parsing or
 * launching throws.
 */
package com.evtanix.yuqing.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.push.model.PushInfoModel;
import com.evtanix.yuqing.push.model.YQPushModel;
import com.evtanix.yuqing.splash.SplashActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Vivo的推送，这里处理意图
 */
public final class VivoPushIntentHandlerActivity extends AppCompatActivity {
    public static final VivoPushIntentHandlerActivity.Companion Companion = new VivoPushIntentHandlerActivity.Companion(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any content view, which window features require.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            Intent it = this.getIntent();
            String protocol;
            Bundle extras;
            if (it != null && (extras = it.getExtras()) != null) {
                protocol = extras.getString("protocol");
            } else {
                // Missing extras fall through as null; parseMessage then returns null and no push
                // data is attached.
                protocol = null;
            }
            YQPushModel yqPushModel = PushUtils.parseMessage(protocol);
            Intent intent = new Intent(this, SplashActivity.class);
            Bundle bundle = new Bundle();
            PushInfoModel piModel = yqPushModel != null ? yqPushModel.getPushInfo() : null;
            boolean condition = piModel != null;
            // Only a parsed message with push info marks the launch as PUSH; otherwise
            // SplashActivity still starts, with an empty bundle.
            if (condition) {
                bundle.putString("ACCESS", "PUSH");
                bundle.putSerializable("YQ_PUSH_INFO_MODEL", yqPushModel.getPushInfo());
            }
            intent.putExtras(bundle);
            this.startActivity(intent);
        } catch (Exception e) {
            // Exceptions are swallowed after printing, so a bad payload never crashes the tap.
            e.printStackTrace();
        }

        this.finish();
    }

    /**
     * An empty holder; the public constructor taking the marker just calls the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }



}
