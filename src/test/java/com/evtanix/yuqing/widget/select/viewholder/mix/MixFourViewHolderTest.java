/*
 * Checks the date-range row of the filter. range() makes a bean whose selectStr holds start and
 * end epoch seconds joined by "|", with "*" for an open side. One holder is bound three times, as
 * a recycled row would be, and the start and end text views are read from its two TimeLayouts.
 * Each bind must show the bean's own dates formatted as year-month-day. An open side must be empty
 * rather than keep the date from the previous bind.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterNode;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.view.customview.TimeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The date-range row shows each bound bean's saved range, with an open side left empty. */
@RunWith(RobolectricTestRunner.class)
public class MixFourViewHolderTest {

    private static FilterBean range(String selectStr) {
        FilterBean bean = new FilterBean(new FilterNode("found_date", "成立日期"));
        bean.getNode().setSelectStr(selectStr);
        return bean;
    }

    @Test
    public void openSideOfASavedRangeIsShownEmpty() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.item_mix_four, null, false);
        // The listener reports the filter as expanded, editable and not selectable; its change
        // callbacks are empty because only the shown text is checked.
        MixFourViewHolder holder = new MixFourViewHolder(view, () -> { }, new FilterEventListener() {
            @Override
            public boolean isExpanded() {
                return true;
            }

            @Override
            public boolean canSelect(FilterBean filter) {
                return false;
            }

            @Override
            public boolean isEditable() {
                return true;
            }

            @Override
            public void onItemChanged(int level, boolean select, int position, FilterBean filterBean) {
            }

            @Override
            public void onItemView(View view, FilterBean filterBean) {
            }

            @Override
            public void onListChanged(int level, boolean added, int position, List<FilterBean> selectList) {
            }
        });
        TextView start = ((TimeLayout) view.findViewById(R.id.start_time)).getTextView();
        TextView end = ((TimeLayout) view.findViewById(R.id.end_time)).getTextView();

        // 2024-01-01 00:00:00 to 2024-12-31 23:59:59 at +08:00
        holder.bind(4, 0, range("1704038400|1735660799"));
        // Bound right after a full range, so an empty end shows the open side was cleared rather
        // than left at 2024-12-31.
        holder.bind(4, 1, range("1704038400|*"));
        assertEquals("2024-01-01", start.getText().toString());
        assertEquals("", end.getText().toString());

        // The reverse case: the start, filled by the previous bind, must now be empty while the
        // end shows its own date.
        holder.bind(4, 2, range("*|1735660799"));
        assertEquals("", start.getText().toString());
        assertEquals("2024-12-31", end.getText().toString());
    }
}
