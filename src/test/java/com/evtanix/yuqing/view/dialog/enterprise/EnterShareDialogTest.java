package com.evtanix.yuqing.view.dialog.enterprise;

import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.view.activity.EnterpriseDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Sharing a company from its detail page's share button: WeChat and QQ are not installed here. */
@RunWith(RobolectricTestRunner.class)
public class EnterShareDialogTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Test
    public void sharingToWeChatOrQqShowsTheNotInstalledMessage() throws InterruptedException {
        StandInApp.startWithConsent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailActivity.class).putExtra("orgId", "c004");
        EnterpriseDetailActivity activity = Robolectric.buildActivity(EnterpriseDetailActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // At least two adapter rows means the page's data has arrived; sharing before that would
        // act on an empty page.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

        shareTo(activity, "微信");
        assertEquals("未检测到微信客户端，请安装后重试", toastText());
        shareTo(activity, "QQ");
        assertEquals("未检测到QQ客户端，请安装后重试", toastText());
    }

    /** Taps the page's share button, then the named target in the share dialog. */
    private static void shareTo(EnterpriseDetailActivity activity, String target) throws InterruptedException {
        // The share button ignores a tap that comes too soon after an earlier one, so each call
        // waits past that window first.
        Thread.sleep(600); // the share tap throttle
        activity.findViewById(R.id.ivshareBlack).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is looked up by the tag the page shows it under; a wrong tag gives null and a
        // NullPointerException on the next line.
        EnterShareDialog dialog = (EnterShareDialog) activity.getSupportFragmentManager().findFragmentByTag("EnterShareDialog");
        RecyclerView targets = dialog.getDialog().findViewById(R.id.share_recycleview);
        // A dialog window is not laid out here on its own, and without measure and layout the
        // RecyclerView has no child views, so the loop below would find no target.
        targets.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 2000, 300);
        Thread.sleep(600); // one tap throttle for the page and the dialog
        // Each child whose combined texts contain the target is clicked. texts joins without
        // separators, so the match is a plain substring test.
        for (int i = 0; i < targets.getChildCount(); i++) {
            if (texts(targets.getChildAt(i)).contains(target)) {
                targets.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        // Picking a target must close the dialog, even though the client is missing.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown or the toast has no custom view, so a failed assertEquals
        // reports null instead of throwing.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.message_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Depth-first walk: a TextView's own text comes first, then each child's texts in order. A
     * view that is neither adds nothing.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
