/*
 * Drives InvoiceDialog inside a bare FragmentActivity under Robolectric and checks what its copy
 * tap leaves behind. Both tests go through show, which opens the dialog with an optional
 * Restriction, checks that the tax number is on screen, taps tvCopy and returns the host activity.
 * The test then reads the system clipboard and the host's fragment manager from that activity.
 */
package com.evtanix.yuqing.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.InvoiceInfo;
import com.evtanix.yuqing.bean.user.Restriction;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.utils.VipRestrictionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The invoice header of the enterprise page: copied when the member's invoice quota allows it;
 * with a limited quota the copy button raises the restriction prompt and copies nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDialogTest {
    /**
     * Parsed from JSON so the bean is filled the way a server answer fills it; the tax number here
     * is the one show looks for in tvContent.
     */
    private static final InvoiceInfo INVOICE = JsonUtils.fromJson(
            "{\"corp_invoice_name\":\"北京星河数据科技有限公司\",\"tax_reg_num\":\"91110108MA01000001\"}", InvoiceInfo.class);

    @Test
    public void copyButtonCopiesTheInvoiceHeader() {
        // With no restriction the tap copies, and the clip's first item must equal
        // INVOICE.toString(), so the copied text is whatever that method builds.
        FragmentActivity activity = show(null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(INVOICE.toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void limitedQuotaShowsTheRestrictionPromptInsteadOfCopying() {
        // The flag is set through a static call, so its value can carry over from another test;
        // clearing it first lets the TipsDialog asserted below be shown.
        VipRestrictionUtils.setDialogShowing(false);
        FragmentActivity activity = show(new Restriction("quota_invoice", true, null));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TipsDialog"));
    }

    /** Shows the dialog as the enterprise page does and taps its copy button. */
    private static FragmentActivity show(Restriction restriction) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InvoiceDialog dialog = InvoiceDialog.newInstance("0", restriction, INVOICE);
        dialog.show(activity.getSupportFragmentManager(), "InvoiceDialog");
        // Lets the show transaction commit, so getDialog() and its views exist before
        // findViewById.
        ShadowLooper.idleMainLooper();
        TextView content = dialog.getDialog().findViewById(R.id.tvContent);
        assertTrue(content.getText().toString().contains("91110108MA01000001"));
        dialog.getDialog().findViewById(R.id.tvCopy).performClick();
        // Runs the work the tap posted, copy or prompt, before the caller inspects the clipboard
        // and fragments.
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
