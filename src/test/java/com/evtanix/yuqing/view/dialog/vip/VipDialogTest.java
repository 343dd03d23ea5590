package com.evtanix.yuqing.view.dialog.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.pay.PayResult;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.utils.appconfig.MemberConfigManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Buying VIP: the restricted feature's VIP dialog as it shows, an Alipay order on the server, and a payment not made. */
@RunWith(RobolectricTestRunner.class)
public class VipDialogTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    /** The local server's env, then the app's start after privacy consent (as SplashActivity does). */
    @Before
    public void startAppOnLocalServer() {
        RuntimeEnvironment.getApplication().getSharedPreferences("yq_sp_info", Context.MODE_PRIVATE)
                .edit().putInt("configServer", 0).commit();
        ((MainApplication) RuntimeEnvironment.getApplication()).initSdks();
    }

    @Test
    public void alipayOrderIsCreatedAndEndsUnpaid() throws Exception {
        MemberConfigManager.init();
        waitFor(() -> !MemberConfigManager.getProductsByType("VIP").isEmpty());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<PayResult> results = new ArrayList<>();

        VipRestrictionUtils.checkVipWithCallback(activity, "limit_key", results::add);
        waitFor(() -> vipDialog(activity) != null && vipDialog(activity).getView() != null);
        VipDialog dialog = vipDialog(activity);
        // what the dialog shows: no reduction text without a reduction, and the pay modes by name
        String shown = Screens.texts(dialog.getView(), view -> !view.isShown());
        assertFalse(shown, shown.contains("null"));
        assertTrue(shown, shown.contains("微信支付|支付宝支付|"));
        dialog.getView().findViewById(R.id.include_pay_mode_alipay).performClick();
        dialog.getView().findViewById(R.id.llBottomPay).performClick();
        waitFor(() -> "支付失败，请稍后重试！".equals(toastText()));
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(203, results.get(0).code);
        assertEquals(1, results.get(0).kind);
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    private static VipDialog vipDialog(AppCompatActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VipDialog) {
                return (VipDialog) fragment;
            }
        }
        return null;
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.message_text);
        return text == null ? null : text.getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}
