/*
 * Handles a Xiaomi push tap. It takes the MiPushMessage from the "key_message" extra, parses its
 * content, opens SplashActivity with any push info, and then finishes.
 */
package com.evtanix.yuqing.push;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.push.model.YQPushModel;
import com.evtanix.yuqing.splash.SplashActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;

/**
 * 小米推送的Activity
 */
public final class XiaomiPushIntentHandlerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {

            // Returns null when the extra is absent, and the instanceof check below then yields
            // null as well.
            Serializable s = this.getIntent().getSerializableExtra("key_message");
            Log.d("shyshy", "onNotificationMessageArrived is called. " + s);
            MiPushMessage result = s instanceof MiPushMessage ? (MiPushMessage)s : null;

            // Unlike the other vendor handlers, nothing is launched when the extra is not a
            // MiPushMessage; the activity just finishes.
            if (result != null) {

                YQPushModel yqPushModel = PushUtils.parseMessage(result.getContent());

                Intent intent = new Intent(this, SplashActivity.class);

                Bundle bundle = new Bundle();

                boolean condition = (yqPushModel != null ? yqPushModel.getPushInfo() : null) != null;

                // The PUSH marker and the info model are attached only when parsing produced push
                // info.
                if (condition) {
                    bundle.putString("ACCESS", "PUSH");
                    bundle.putSerializable("YQ_PUSH_INFO_MODEL", yqPushModel.getPushInfo());
                }

                intent.putExtras(bundle);
                this.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure is only printed; finish still runs.
            e.printStackTrace();
        }

        this.finish();
    }

}
