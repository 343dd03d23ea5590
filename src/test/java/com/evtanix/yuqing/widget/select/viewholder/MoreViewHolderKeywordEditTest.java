/*
 * Checks that the "more" filter's keyword row writes typing only into the bean it is currently
 * bound to. One holder is bound first to a company bean that already has a keyword, then rebound
 * to a person bean, as a recycled row would be. Text is then typed into the row's input field.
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

import java.util.List;

/** The keyword row of the "more" filter writes what is typed into the row it is bound to. */
@RunWith(RobolectricTestRunner.class)
public class MoreViewHolderKeywordEditTest {

    @Test
    public void reboundRowTakesTheTypingAndTheFirstRowKeepsItsKeyword() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.item_mul_select_keyword_edit, null, false);
        // Both listener methods are empty; the test reads the beans directly instead.
        MoreViewHolderKeywordEdit holder = new MoreViewHolderKeywordEdit(view, new EditListener() {
            @Override
            public void onItemSelected(int type, boolean isPush, int position, FilterBean filterBean) {
            }

            @Override
            public void onItemsSelected(int type, boolean isPush, int position, List<FilterBean> filterBeanList) {
            }
        });
        FilterBean company = new FilterBean(new FilterNode("company", "企业名称"));
        company.getNode().setKeyWord("星河科技");
        FilterBean person = new FilterBean(new FilterNode("person", "法定代表人"));

        holder.bind(1, 0, company);
        // The same holder and view are rebound, so any text watcher added by the first bind is
        // still on the input.
        holder.bind(1, 1, person);
        ((EditText) view.findViewById(R.id.keyword_input)).setText("王明");

        // The typing after the rebind must not overwrite the first bean's saved keyword.
        assertEquals("星河科技", company.getNode().getKeyWord());
        assertEquals("王明", person.getNode().getKeyWord());
    }
}
