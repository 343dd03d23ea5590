package com.evtanix.yuqing.view.activity.search;

import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitFor;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.view.activity.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Exporting the advanced results (ExportHelper): a member (made paid by the test) passes the permission check and, with
 * export quota left on the stand-in server, gets the export page carrying the result's conditions;
 * a non-member gets the restriction dialog instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportSearchResultsTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Test
    public void memberExportOpensTheExportPageWithTheConditions() {
        StandInApp.setMember("10003", true);
        AdvancedSearchResultActivity results = exportAs("10003");
        waitFor(() -> shadowOf(results).peekNextStartedActivity() != null);
        Intent export = shadowOf(results).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), export.getComponent().getClassName());
        String extras = String.valueOf(export.getExtras());
        assertTrue(extras, extras.contains("exportModule/exportPlugin") && extras.contains("在业"));
    }

    @Test
    public void nonMemberExportShowsTheRestrictionDialog() {
        AdvancedSearchResultActivity results = exportAs("10002"); // every shipped user is unpaid
        waitFor(() -> results.getSupportFragmentManager().findFragmentByTag("TipsDialog") != null);
        View dialog = ((DialogFragment) results.getSupportFragmentManager().findFragmentByTag("TipsDialog")).getDialog().getWindow().getDecorView();
        waitForText(dialog, "当前功能已达使用上限");
        // its title, message and button one below another
        View title = dialog.findViewById(R.id.tvTitle), message = dialog.findViewById(R.id.tvMessage);
        assertTrue(title.getHeight() > 0 && title.getBottom() <= message.getTop() && message.getBottom() <= dialog.findViewById(R.id.tvCancel).getTop());
        SearchScreens.tap(dialog, "确定"); // closing it lets later restriction dialogs open
        SearchScreens.pause();
        assertNull(shadowOf(results).getNextStartedActivity());
    }

    /** Opens the advanced results of the 在业 condition as the given user and taps export. */
    private static AdvancedSearchResultActivity exportAs(String userId) {
        SearchScreens.signIn(userId);
        AdvancedSearchResultActivity results = SearchScreens.openOperatingCompanies();
        SearchScreens.pause();
        results.findViewById(R.id.filter_tab_two_select_export).performClick();
        return results;
    }
}
