/*
 * Shares a note through XhsShareUtil in a Robolectric environment where the client app is not
 * installed. The callback must receive one code, -1, and no other.
 */
package com.evtanix.yuqing.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XhsShareUtilTest {

    @Test
    public void shareWithoutClientReportsNotInstalled() {
        List<Integer> codes = new ArrayList<>();

        XhsShareUtil.shareNote(RuntimeEnvironment.getApplication(), "title", "content",
                Collections.singletonList("https://example.invalid/a.png"), code -> {
                    codes.add(code);
                    return kotlin.Unit.INSTANCE;
                });
        // Drains the main looper, so a callback posted there is in the list before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // Comparing whole lists fails on a second callback as well as on any other code.
        assertEquals(Collections.singletonList(-1), codes);
    }
}
