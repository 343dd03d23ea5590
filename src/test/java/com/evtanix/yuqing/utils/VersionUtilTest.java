/*
 * Checks VersionUtil.isVersionNewer with natural integer order for the segments: segments split on
 * dots compare as numbers, and a missing segment counts as zero. Equal versions count as newer.
 * Empty, suffixed or empty-segment versions give false.
 */
package com.evtanix.yuqing.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Comparator;

import org.junit.Test;

public class VersionUtilTest {

    /**
     * Natural order on the parsed segments ranks 10 above 9, so "1.10" beats "1.9" even though it
     * sorts first as a string.
     */
    private static final Comparator<Integer> NATURAL = Comparator.naturalOrder();

    @Test
    public void segmentsCompareAsNumbersAndShortVersionsArePaddedWithZeros() {
        assertTrue(VersionUtil.isVersionNewer("1.10", "1.9", NATURAL));
        assertFalse(VersionUtil.isVersionNewer("1.9", "1.10", NATURAL));
        // "2" is read as "2.0", so the two sides tie, and a tie returns true.
        assertTrue("equal counts as not behind", VersionUtil.isVersionNewer("2.0", "2", NATURAL));
        assertFalse(VersionUtil.isVersionNewer("2", "2.0.1", NATURAL));
    }

    @Test
    public void emptyOrNonNumericVersionsAreNeverNewer() {
        assertFalse(VersionUtil.isVersionNewer("", "1.0", NATURAL));
        assertFalse(VersionUtil.isVersionNewer("1.0-beta", "1.0", NATURAL));
        assertFalse(VersionUtil.isVersionNewer("1..2", "1.0", NATURAL));
    }
}
