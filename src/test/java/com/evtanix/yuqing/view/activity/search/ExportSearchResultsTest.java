package com.evtanix.yuqing.view.activity.search;

import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitFor;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.view.activity.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Exporting the advanced results (ExportHelper): a member passes the permission check and, with
 * export quota left on the stand-in server, gets the export page carrying the result's conditions.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportSearchResultsTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Test
    public void memberExportOpensTheExportPageWithTheConditions() {
        SearchScreens.signIn("10002");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        String filter = "{\"searchFilter\":{\"params\":{\"search_conditions\":[{\"field\":\"state\",\"options\":[{\"value\":\"在业\"}]}]}}}";
        AppNavigator.openScheme(home, "kuaicha://AdvanceSearchResultPage?extraData=" + Uri.encode(filter));
        AdvancedSearchResultActivity results = Robolectric.buildActivity(AdvancedSearchResultActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitForText(results.getWindow().getDecorView(), "北京星河数据科技有限公司");
        SearchScreens.pause();
        results.findViewById(R.id.filter_tab_two_select_export).performClick();
        waitFor(() -> shadowOf(results).peekNextStartedActivity() != null);
        Intent export = shadowOf(results).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), export.getComponent().getClassName());
        String extras = String.valueOf(export.getExtras());
        assertTrue(extras, extras.contains("exportModule/exportPlugin") && extras.contains("在业"));
    }
}
