/*
 * Holds bucket upper bounds and a counts array one slot longer than the bucket, and tallies each
 * sample into the slot of the first bound above it. add logs and drops the sample when the bucket
 * is empty or the counts array has the wrong length.
 */
package com.evtanix.android.monitor.aggregator.histogram;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.Arrays;

/**
 * 直方图结果缓存
 */
@Keep
public class HistogramParam {
    private static final String TAG = "Monitor.HistogramParam";

    private int[] bucket;
    private int[] counts;

    // Find the index of the first bucket bound greater than the value, or bucket.length if none.
    private int findRightIndex(int x) {
        for (int i = 0; i < bucket.length; ++i) {
            if (bucket[i] > x) {
                return i;
            }
        }
        return bucket.length;
    }

    public void add(int data) {
        if (bucket == null || bucket.length == 0) {
            HXMonitorLogger.e(TAG, "add->bucket == null || bucket.length == 0");
            return;
        }
        if (counts == null || counts.length != bucket.length + 1) {
            HXMonitorLogger.e(TAG, "add->counts == null || counts.length error");
            return;
        }
        // With bucket {100, 200, 500}, 50 goes to counts[0], 150 to counts[1], 200 to counts[2]
        // because bounds are strict, and 500 or more to counts[3].
        int index = findRightIndex(data);
        ++counts[index];
    }

    /**
     * The copy points at the same bucket and counts arrays as this object rather than at cloned
     * ones.
     */
    public HistogramParam copy() {
        HistogramParam result = new HistogramParam();
        result.setCounts(counts);
        result.setBucket(bucket);
        return result;
    }

    public int[] getBucket() {
        return bucket;
    }

    public int[] getCounts() {
        return counts;
    }

    public void setBucket(@NonNull int[] bucket) {
        this.bucket = bucket;
    }

    public void setCounts(int[] counts) {
        this.counts = counts;
    }

    @Override
    public String toString() {
        return "HistogramParam" + '{' + "bucket=" + Arrays.toString(bucket) + ", counts="
                + Arrays.toString(counts)
                + '}';
    }
}
