/*
 * Checks AppNavigator.handleScheme against a bare FragmentActivity host. After each link it reads
 * the next started activity from the host's shadow, and for the refused link it reads the latest
 * toast. The result callback collects booleans, but six links yield only four entries, so not
 * every route answers it. The second test checks that both member-center link forms are rewritten
 * to the new member center page, passing null as the callback.
 */
package com.evtanix.yuqing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.activity.EnterpriseDetailActivity;
import com.evtanix.yuqing.view.activity.NativeMainActivity;
import com.evtanix.yuqing.view.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The scheme a tile, banner or popup carries, as AppNavigator.handleScheme routes it: only
 * kuaicha:// links route, the host names the screen and extraData its arguments, accessLimit=1
 * asks a guest to sign in first, and an unknown host is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNavigatorTest {

    @Test
    public void schemesOpenTheScreenTheirHostNames() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();

        // A non-kuaicha link starts no activity.
        AppNavigator.handleScheme(host, "https://www.example.com/activity/spring", results::add);
        assertNull(shadowOf(host).getNextStartedActivity());

        // extraData is URL-encoded JSON: org_id becomes the orgId extra, and index stays an int
        // extra.
        AppNavigator.handleScheme(host, "kuaicha://EnterpriseDetailPage?extraData=" + Uri.encode("{\"org_id\":\"c002\",\"index\":1}"), results::add);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(EnterpriseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c002", detail.getStringExtra("orgId"));
        assertEquals(1, detail.getIntExtra("index", 0));

        AppNavigator.handleScheme(host, "kuaicha://WebPage?extraData=" + Uri.encode("{\"url\":\"https://www.example.com/a\",\"title\":\"活动\"}"), results::add);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/a", web.getStringExtra("webUrl"));

        // A host with no extraData still routes; AllService opens the main screen, with the
        // position extra set to its service tab.
        AppNavigator.handleScheme(host, "kuaicha://AllService", results::add);
        Intent service = shadowOf(host).getNextStartedActivity();
        assertEquals(NativeMainActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(NativeMainActivity.TAB_SERVICE, service.getIntExtra("position", -1));

        // a signed-out user gets the sign-in page instead of the settings
        AppNavigator.handleScheme(host, "kuaicha://SettingsScreen?accessLimit=1", results::add);
        // Only the package prefix of the sign-in screen is checked, so any login activity under it
        // passes.
        String next = shadowOf(host).getNextStartedActivity().getComponent().getClassName();
        assertTrue(next, next.startsWith("com.evtanix.yuqing.view.activity.login."));

        AppNavigator.handleScheme(host, "kuaicha://NoSuchPage", results::add);
        // Idles the main looper first, so a toast shown from posted work is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.str_unsupported), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        assertEquals(List.of(true, true, true, false), results);
    }

    @Test
    public void memberCenterLinkOpensTheNewMemberCenter() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (String link : new String[]{AppNavigator.memberCenterUrl, AppNavigator.memberCenterNewUrl}) {
            // Each link form gets a comefrom query, and the opened URL must point at
            // memberCenterNew with that query kept.
            AppNavigator.handleScheme(host, "kuaicha://WebPage?extraData=" + Uri.encode("{\"url\":\"" + link + "?comefrom=3\"}"), null);
            String url = shadowOf(host).getNextStartedActivity().getStringExtra("webUrl");
            assertTrue(url, url.contains("memberCenterNew?comefrom=3"));
        }
    }
}
