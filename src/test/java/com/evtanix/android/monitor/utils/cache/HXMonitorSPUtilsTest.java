/*
 * Checks that HXMonitorSPUtils returns a saved string for its key through the application context,
 * and that after an empty string is saved under the same key the read gives back the caller's
 * default.
 */
package com.evtanix.android.monitor.utils.cache;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HXMonitorSPUtilsTest {

    @Test
    public void storedStringComesBackAndEmptyReadsAsDefault() {
        Context context = RuntimeEnvironment.getApplication();
        HXMonitorSPUtils.saveString(context, "k", "v");
        assertEquals("v", HXMonitorSPUtils.getString(context, "k", "d"));
        // Overwriting "k" with "" must make the next read fall back to "d" rather than return the
        // empty value.
        HXMonitorSPUtils.saveString(context, "k", "");
        assertEquals("d", HXMonitorSPUtils.getString(context, "k", "d"));
    }
}
