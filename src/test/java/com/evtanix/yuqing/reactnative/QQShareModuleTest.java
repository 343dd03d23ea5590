/*
 * Checks QQShareModule's answers when sharing cannot go ahead, and how BaseIUiListener turns share
 * outcomes into codes that reach a callback once.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QQShareModuleTest {

    @Test
    public void shareWithoutQqEndsInTheErrorCodeAndInstalledCheckAnswersZero() {
        ReactApplicationContext context = RnTestSupport.reactContext();
        QQShareModule module = new QQShareModule(context);
        List<Object> answers = new ArrayList<>();

        module.shareUrlToQQFriend("https://example.org/a", "title", "content", "https://example.org/a.png", args -> answers.add(args[0]));
        // With no current activity, sharing answers 103 at once.
        assertEquals(103, answers.get(0)); // no current activity

        RnTestSupport.resumeActivity(context);
        // Even with an activity resumed, picture sharing answers 103 once the main looper is idle,
        // and isQQInstalled answers 0.
        module.sharePicToQQFriend("/sdcard/a.png", args -> answers.add(args[0]));
        shadowOf(Looper.getMainLooper()).idle();
        module.isQQInstalled(args -> answers.add(args[0]));

        assertEquals(List.of(103, 103, 0), answers);
    }

    @Test
    public void qqAnswersMapToCodesAndOnlyTheFirstReachesJs() {
        BaseIUiListener listener = new BaseIUiListener();
        List<Object> answers = new ArrayList<>();

        listener.setCallback(args -> answers.add(args[0]));
        // onComplete gives 104. The onCancel that follows reaches no callback, because the first
        // one has already answered. After a new callback is set, onCancel gives 102.
        listener.onComplete(null);
        listener.onCancel();
        listener.setCallback(args -> answers.add(args[0]));
        listener.onCancel();

        assertEquals(List.of(104, 102), answers);
    }
}
