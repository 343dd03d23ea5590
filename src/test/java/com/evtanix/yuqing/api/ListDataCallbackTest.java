/*
 * Feeds ListDataCallback canned bodies and checks what its hooks receive: a status envelope's data
 * array parsed as SortInfo items, null for a body that is not JSON, and one completion per call.
 */
package com.evtanix.yuqing.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtanix.yuqing.bean.search.SortInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListDataCallbackTest {

    /**
     * Keeps the last list handed to onListParsed and counts onComplete calls, so both can be
     * checked after each onSuccess.
     */
    static class Sorts extends ListDataCallback<SortInfo> {
        List<SortInfo> list;
        int completed;

        @Override
        protected void onListParsed(JSONObject json, List<SortInfo> list) {
            this.list = list;
        }

        @Override
        protected void onComplete() {
            completed++;
        }
    }

    @Test
    public void envelopeListIsParsedAsTheDeclaredTypeAndBrokenBodiesGiveNull() throws Exception {
        String body = "{\"status_code\":0,\"data\":[{\"field\":\"reg_capital\",\"direction\":\"desc\"},"
                + "{\"field\":\"found_date\",\"direction\":\"asc\"}]}";
        Sorts sorts = new Sorts();
        sorts.onSuccess(body, new JSONObject(body));
        assertEquals(2, sorts.list.size());
        assertEquals("found_date", sorts.list.get(1).getField());
        assertEquals("asc", sorts.list.get(1).getDirection());

        // The unparsable body with a null JSON object is expected to reach onListParsed as a null
        // list, while onComplete still runs, which brings the count to 2.
        sorts.onSuccess("not json", null);
        assertNull(sorts.list);
        assertEquals(2, sorts.completed);
    }
}
