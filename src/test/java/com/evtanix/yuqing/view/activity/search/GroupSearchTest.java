/*
 * Opens the group search through its scheme with a page title and per-tab totals, then reads every
 * tab's rows against the local server. One helper lays the page out tall before its texts are
 * collected, so rows below the fold are counted too.
 */
package com.evtanix.yuqing.view.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.view.activity.GroupSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The group search as the app's GroupSearchPage scheme opens it: each tab (groups, investment
 * organisations, brands) lists what the stand-in server finds for the page's title.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSearchTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before the scheme is opened.
        StandInServer.startLocal();
    }

    @Test
    public void schemeOpensTheGroupSearchWithEachTabsResults() {
        StandInApp.startWithConsent();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Uri.encode keeps the JSON's braces, quotes and brackets intact inside the query
        // parameter.
        AppNavigator.openScheme(home, "kuaicha://GroupSearchPage?extraData=" + Uri.encode("{\"pageTitle\":\"星河\",\"total\":[0,1,1]}"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupSearchActivity.class.getName(), intent.getComponent().getClassName());

        GroupSearchActivity group = Robolectric.buildActivity(GroupSearchActivity.class, intent).setup().get();
        // The page title comes from the pageTitle field of extraData.
        assertEquals("星河", Screens.title(group));
        // The rows arrive from the server later, so the test waits for one of them before reading
        // all texts once.
        SearchScreens.waitFor(() -> texts(group.getWindow().getDecorView()).contains("星河云图"));
        String texts = texts(group.getWindow().getDecorView());
        assertTrue(texts, texts.contains("星河数据集团") && texts.contains("星河创业投资有限公司"));
        // A group that does not match the title must be left out.
        assertFalse(texts, texts.contains("青松商贸集团"));
        // totals [0, 1, 1]: the page opens on the first tab with results, the organisations
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) group.findViewById(com.evtanix.yuqing.R.id.vpGroupSearch)).getCurrentItem());
    }

    /**
     * The 4000-pixel layout gives off-screen rows a place to be bound; the texts call passes a
     * filter on EditText views such as the search box.
     */
    private static String texts(View root) {
        Screens.layout(root, 4000);
        return Screens.texts(root, v -> v instanceof EditText);
    }
}
