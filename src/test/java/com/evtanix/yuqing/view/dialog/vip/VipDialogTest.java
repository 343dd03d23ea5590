package com.evtanix.yuqing.view.dialog.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.bean.user.MembershipConfig;
import com.evtanix.yuqing.bean.user.Product;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.pay.PayResult;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.utils.appconfig.MemberConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Buying VIP: the restricted feature's VIP dialog as it shows, an Alipay order on the server, and a payment not made. */
@RunWith(RobolectricTestRunner.class)
public class VipDialogTest {

    @BeforeClass
    public static void startServer() {
        // Started once per class; the member config, the order and the restriction check all talk
        // to it.
        StandInServer.startLocal();
    }

    /** The local server's env, then the app's start after privacy consent (as SplashActivity does). */
    @Before
    public void startAppOnLocalServer() {
        // commit(), not apply(), so the env choice is on disk before initSdks reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("yq_sp_info", Context.MODE_PRIVATE)
                .edit().putInt("configServer", 0).commit();
        ((MainApplication) RuntimeEnvironment.getApplication()).initSdks();
    }

    /** The restriction check takes new calls again 200 ms after its answer (VipRestrictionUtils): the next test's check needs it. */
    @After
    public void letTheRestrictionCheckEnd() {
        // Robolectric's paused main looper does not move with the wall clock; idleFor moves its
        // clock forward so the check's delayed reset runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void alipayOrderIsCreatedAndEndsUnpaid() throws Exception {
        // Collects every PayResult the restriction check's callback reports, so the test can count
        // them after the dialog closes.
        List<PayResult> results = new ArrayList<>();
        VipDialog dialog = showVipDialog(results);
        // what the dialog shows: no reduction text without a reduction, and the pay modes by name
        String shown = Screens.texts(dialog.getView(), view -> !view.isShown());
        assertFalse(shown, shown.contains("null"));
        assertTrue(shown, shown.contains("微信支付|支付宝支付|"));
        dialog.getView().findViewById(R.id.include_pay_mode_alipay).performClick();
        dialog.getView().findViewById(R.id.llBottomPay).performClick();
        waitFor(() -> "支付失败，请稍后重试！".equals(toastText()));
        dialog.dismiss();
        // Lets the dismiss transaction run before isRemoving and isAdded are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one result, so the failed payment and the dismiss that follows do not report
        // twice.
        assertEquals(1, results.size());
        assertEquals(203, results.get(0).code);
        assertEquals(1, results.get(0).kind);
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void svipTabSellsSvipProductsAndEndsUnpaid() throws Exception {
        VipDialog dialog = showVipDialog(new ArrayList<>());
        View view = dialog.getView();
        view.findViewById(R.id.svip_button).performClick();
        // Runs the tab switch's posted work so the slots show SVIP products before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder slots = new StringBuilder();
        // The slot ids and the labels run in opposite order (include_one_years shows 3 years), so
        // the middle slot is the 2-year one either way.
        for (int slot : new int[]{R.id.include_one_years, R.id.include_two_years, R.id.include_three_years}) {
            slots.append(((TextView) view.findViewById(slot).findViewById(R.id.tvTime)).getText()).append('|');
        }
        assertEquals("3年SVIP|2年SVIP|1年SVIP|", slots.toString());
        // Selecting a slot rewrites the bottom button with that product's price and the SVIP
        // wording.
        view.findViewById(R.id.include_two_years).performClick();
        assertEquals("¥776 立即开通SVIP", ((TextView) view.findViewById(R.id.tvBottomBtn)).getText().toString());
        view.findViewById(R.id.include_pay_mode_alipay).performClick();
        view.findViewById(R.id.llBottomPay).performClick();
        waitFor(() -> "支付失败，请稍后重试！".equals(toastText()));
        dialog.dismiss();
    }

    @Test
    public void svipTabWithTwoProductsShowsNoVipProduct() throws Exception {
        VipDialog dialog = showVipDialog(new ArrayList<>());
        // Captured so finally can put the unchanged lists back; otherwise the shorter SVIP list
        // would reach later tests.
        List<Product> vip = MemberConfigManager.getProductsByType("VIP");
        List<Product> svip = MemberConfigManager.getProductsByType("SVIP");
        // SVIP sells its 3- and 2-year products only
        MemberConfigManager.setMembershipConfigs(Arrays.asList(new MembershipConfig("VIP", "VIP", vip),
                new MembershipConfig("SVIP", "SVIP", svip.subList(0, 2))));
        try {
            View view = dialog.getView();
            view.findViewById(R.id.svip_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String shown = Screens.texts(view, v -> !v.isShown());
            assertTrue(shown, shown.contains("3年SVIP|") && shown.contains("2年SVIP|"));
            // With a slot left empty, no VIP product may fill it.
            assertFalse(shown, shown.contains("年VIP|"));
        } finally {
            MemberConfigManager.setMembershipConfigs(Arrays.asList(new MembershipConfig("VIP", "VIP", vip),
                    new MembershipConfig("SVIP", "SVIP", svip)));
            dialog.dismiss();
        }
    }

    @Test
    public void svipReductionCountsDownAfterTheTabSwitch() throws Exception {
        VipDialog dialog = showVipDialog(new ArrayList<>());
        List<Product> vip = MemberConfigManager.getProductsByType("VIP");
        List<Product> svip = MemberConfigManager.getProductsByType("SVIP");
        // SVIP's 3-year product is 100 yuan off today; VIP, shown first, has no reduction
        Product reduced = JsonUtils.fromJson("{\"pid\": 203, \"sid\": 434, \"months\": 36, \"days\": 1095, \"price\": 988.0,"
                + " \"product_desc\": \"3年SVIP\", \"daily_price\": \"每日仅0.90元\", \"is_activity\": true,"
                + " \"reduce_price\": \"100\", \"reduce_price_value\": 100.0}", Product.class);
        MemberConfigManager.setMembershipConfigs(Arrays.asList(new MembershipConfig("VIP", "VIP", vip),
                new MembershipConfig("SVIP", "SVIP", Arrays.asList(reduced, svip.get(1), svip.get(2)))));
        try {
            View view = dialog.getView();
            view.findViewById(R.id.svip_button).performClick();
            // One second of looper time lets the countdown tick at least once after the switch.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(view.findViewById(R.id.youhui_layout).isShown());
            TextView hour = view.findViewById(R.id.youhui_shi);
            TextView minute = view.findViewById(R.id.youhui_feng);
            TextView second = view.findViewById(R.id.youhui_miao);
            String countdown = hour.getText() + ":" + minute.getText() + ":" + second.getText();
            // Each field must be two digits, so a value such as 9 hours is expected to show as 09.
            assertTrue(countdown, countdown.matches("\\d\\d:\\d\\d:\\d\\d"));
        } finally {
            MemberConfigManager.setMembershipConfigs(Arrays.asList(new MembershipConfig("VIP", "VIP", vip),
                    new MembershipConfig("SVIP", "SVIP", svip)));
            dialog.dismiss();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void svipTitleLiesOnItsHeaderImage() throws Exception {
        VipDialog dialog = showVipDialog(new ArrayList<>());
        dialog.getView().findViewById(R.id.svip_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog window is laid out explicitly so the getLeft, getTop, getRight and getBottom
        // checks below compare actual positions.
        Screens.layout(dialog.getDialog().getWindow().getDecorView(), 800);
        ImageView header = dialog.getView().findViewById(R.id.vip_dialog_title_back);
        TextView title = dialog.getView().findViewById(R.id.tvTitle);
        assertEquals("SVIP会员", title.getText().toString());
        // the header image lies behind the whole title, and the cream the dialog gives the SVIP title reads on it
        assertTrue("title at " + title.getTop() + ".." + title.getBottom() + ", header image at " + header.getTop() + ".." + header.getBottom(),
                header.getLeft() <= title.getLeft() && header.getTop() <= title.getTop()
                && header.getRight() >= title.getRight() && header.getBottom() >= title.getBottom());
        // Only the bitmap's top-left pixel is sampled as the colour behind the title.
        double image = Color.luminance(((BitmapDrawable) header.getDrawable()).getBitmap().getPixel(0, 0));
        double text = Color.luminance(title.getCurrentTextColor());
        // Contrast ratio of relative luminances, lighter plus 0.05 over darker plus 0.05. For
        // example, 0.9 on 0.1 gives 0.95 / 0.15 ≈ 6.3, which passes; 0.5 on 0.2 gives 0.55 / 0.25
        // = 2.2, which fails.
        assertTrue("title on its header image: luminance " + text + " on " + image,
                (Math.max(image, text) + 0.05) / (Math.min(image, text) + 0.05) >= 3);
    }

    /** The VIP dialog a restricted feature opens, once the member config has its products. */
    private static VipDialog showVipDialog(List<PayResult> results) throws InterruptedException {
        MemberConfigManager.init();
        // The dialog builds its slots from these products, so it is opened only after the config
        // fetch has filled the VIP list.
        waitFor(() -> !MemberConfigManager.getProductsByType("VIP").isEmpty());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // limit_key names the restricted feature being checked. results::add receives whatever
        // PayResult the flow reports.
        VipRestrictionUtils.checkVipWithCallback(activity, "limit_key", results::add);
        // Waits for both the fragment and its view, since the tests call getView() straight away.
        waitFor(() -> vipDialog(activity) != null && vipDialog(activity).getView() != null);
        return vipDialog(activity);
    }

    private static VipDialog vipDialog(AppCompatActivity activity) {
        // Returns the first VipDialog among the activity's fragments, or null while none is added
        // yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VipDialog) {
                return (VipDialog) fragment;
            }
        }
        return null;
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown or it has no custom view, so the waitFor conditions compare
        // against null instead of throwing.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.message_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 25 ms, which gives
     * background network threads real time to answer. The final assert fails the test if the
     * condition never held within about 5 seconds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }
}
