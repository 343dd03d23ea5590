/*
 * Checks that the range-or-grid row of the "more" filter reports the user's last action. The
 * holder is bound to a capital bean with two grid options, and the listener records the isPush
 * flag of each onItemsSelected call in order. The test types into the start field, then at once
 * clicks select-all, and expects the last report to be a push.
 */
package com.evtanix.yuqing.widget.select.viewholder;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterNode;
import com.evtanix.yuqing.widget.filter.listener.EditListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The range-or-grid row of the "more" filter reports the user's last choice. */
@RunWith(RobolectricTestRunner.class)
public class MoreViewHolderRecycleviewEditTest {

    @Test
    public void selectAllRightAfterTypingStaysTheReportedChoice() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.item_mul_select_recycleview_edit, null, false);
        // Holds each report's isPush flag in call order; only the last one is checked.
        List<Boolean> reported = new ArrayList<>();
        MoreViewHolderRecycleviewEdit holder = new MoreViewHolderRecycleviewEdit(view, new EditListener() {
            @Override
            public void onItemSelected(int type, boolean isPush, int position, FilterBean filterBean) {
            }

            @Override
            public void onItemsSelected(int type, boolean isPush, int position, List<FilterBean> filterBeanList) {
                reported.add(isPush);
            }
        });
        FilterBean capital = new FilterBean(new FilterNode("capital", "注册资本"));
        capital.setChildList(new ArrayList<>(Arrays.asList(
                new FilterBean(new FilterNode("0-100", "100万以内")),
                new FilterBean(new FilterNode("100-500", "100-500万")))));
        holder.bind(4, 0, capital);

        EditText start = view.findViewById(R.id.start_time);
        // The start field is focused before typing, as a user's typing would be.
        start.requestFocus();
        start.setText("50");
        view.findViewById(R.id.quanxuan).performClick();
        // Runs a second of looper time, so any report the typing posts with a delay runs before
        // the check and would be the last one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Earlier entries, such as those caused by typing, are not checked; only the final report
        // has to be select-all's push.
        assertEquals(Boolean.TRUE, reported.get(reported.size() - 1));
    }
}
