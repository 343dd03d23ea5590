/*
 * Gson-mapped record of one metric's window. init sets up a histogram, add either sums values or
 * counts them, copy takes a separate snapshot for upload, and reset zeroes the counts for the next
 * window.
 */
package com.evtanix.android.monitor.aggregator;

import androidx.annotation.Keep;

import com.evtanix.android.monitor.aggregator.histogram.HistogramParam;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * One metric's aggregated window as it is uploaded. A count adds up the values it gets; a
 * histogram counts each value once, in its bucket.
 */
@Keep
public class AggregationParam {
    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("count")
    private int count;
    @SerializedName("histogram")
    private HistogramParam histogram;
    @SerializedName("ext")
    private Map<String, String> extObj;

    public AggregationParam() {
    }

    public AggregationParam(@AggregationType.Type int type) {
        this.type = type;
    }

    /**
     * Needed before a histogram fills its buckets. Without it, a histogram type still counts each
     * call but keeps no buckets.
     */
    public void init(int[] bucket) {
        histogram = new HistogramParam();
        histogram.setBucket(bucket);
        // n bounds give n+1 ranges, so bounds {10, 100} get three count slots.
        histogram.setCounts(new int[bucket.length + 1]);
    }

    public void add(int data) {
        if (type == AggregationType.HISTOGRAM_TYPE) {
            if (histogram != null) {
                histogram.add(data);
            }
            // For a histogram, count is the number of values: adding 5 and 500 gives 2, where any
            // other type would hold 505.
            ++count;
        } else {
            count += data;
        }
    }

    public AggregationParam copy() {
        AggregationParam result = new AggregationParam(type);
        result.name = name;
        result.count = count;
        // The ext map is copied, so later changes to this window's map do not reach the copy.
        result.extObj = extObj == null ? null : new HashMap<>(extObj);
        if (histogram != null) {
            result.histogram = histogram.copy();
            // A cloned counts array means later adds to this window leave the copy's counts
            // unchanged.
            result.histogram.setCounts(histogram.getCounts().clone());
        }
        return result;
    }

    public void reset() {
        // Type, name, ext and bucket bounds are kept. Only the counts go back to zero.
        count = 0;
        if (histogram != null) {
            histogram.setCounts(new int[histogram.getBucket().length + 1]);
        }
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public HistogramParam getHistogram() {
        return histogram;
    }

    public Map<String, String> getExtObj() {
        return extObj;
    }

    public void setExtObj(Map<String, String> extObj) {
        this.extObj = extObj;
    }
}
