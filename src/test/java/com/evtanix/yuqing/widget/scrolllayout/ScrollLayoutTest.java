/*
 * Checks ScrollLayout's resting places. panel() builds a layout with min offset 100, max offset
 * 500 and exit offset 200, with exit on or off, then measures and lays it out at 1000×1000. The
 * first test asks nearestStatus which place a given offset settles at. The second listens for
 * status changes after open() and reads the status and scroll position after initialize().
 */
package com.evtanix.yuqing.widget.scrolllayout;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollLayoutTest {

    private ScrollLayout panel(boolean supportExit) {
        ScrollLayout layout = new ScrollLayout(RuntimeEnvironment.getApplication());
        layout.setMinOffset(100);
        layout.setMaxOffset(500);
        layout.setExitOffset(200);
        layout.setIsSupportExit(supportExit);
        // Measured and laid out before use, so a height of 1000 is known to the code that places
        // the exit position.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 1000);
        return layout;
    }

    @Test
    public void aReleasedPanelSettlesAtTheNearestRestingPlace() {
        ScrollLayout layout = panel(true);
        // 250 is 150 from the open offset 100 and 250 from the closed offset 500, so the panel
        // settles open.
        assertEquals(ScrollLayout.ScrollStatus.OPENED, layout.nearestStatus(250));
        // 350 is 250 from 100 and 150 from 500, so closed is nearer.
        assertEquals(ScrollLayout.ScrollStatus.CLOSED, layout.nearestStatus(350));
        // With exit 200 px above the 1000 px bottom, the exit place is 800. 700 is 100 from 800
        // and 200 from 500, so exit wins.
        assertEquals("exit rests 200 px above the bottom", ScrollLayout.ScrollStatus.EXIT, layout.nearestStatus(700));
        assertEquals("without exit the lowest place is closed", ScrollLayout.ScrollStatus.CLOSED, panel(false).nearestStatus(700));
    }

    @Test
    public void openCloseAndInitializeReportTheStatus() {
        ScrollLayout layout = panel(true);
        ScrollLayout.ScrollStatus[] last = new ScrollLayout.ScrollStatus[1];
        layout.setOnScrollChangedListener(new ScrollLayout.OnScrollChangedListener() {
            @Override
            public void onScroll(float currentProgress) {
            }

            @Override
            public void onStatusChanged(ScrollLayout.ScrollStatus status) {
                last[0] = status;
            }

            @Override
            public void onOffsetChanged(int maxOffset) {
            }
        });
        layout.open();
        assertEquals(ScrollLayout.ScrollStatus.OPENED, last[0]);
        layout.initialize();
        assertEquals(ScrollLayout.ScrollStatus.CLOSED, layout.getCurrentStatus());
        // After initialize the content is scrolled by minus the max offset, -500.
        assertEquals(-500, layout.getScrollY());
    }
}
