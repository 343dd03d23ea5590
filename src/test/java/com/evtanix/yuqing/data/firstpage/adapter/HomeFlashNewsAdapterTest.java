/*
 * Binds one flash-news row through HomeFlashNewsAdapter and checks its title, its hidden digest
 * and its company tags, which are filtered and deduplicated before they reach the nested tag
 * list's adapter.
 */
package com.evtanix.yuqing.data.firstpage.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.data.firstpage.HomeFlashNewsCompany;
import com.evtanix.yuqing.data.firstpage.HomeFlashNewsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFlashNewsAdapterTest {

    /**
     * Builds a company with only the org id, org name and stock name set; every other constructor
     * argument is null.
     */
    private static HomeFlashNewsCompany company(String orgId, String orgName, String stockName) {
        return new HomeFlashNewsCompany(null, null, orgId, orgName, null, null, stockName);
    }

    @Test
    public void rowShowsItsTextAndTagsEachNamedCompanyOnce() {
        // Five companies, two expected as tags: the second c1 is dropped as a repeat of the first,
        // the blank org id is dropped, c2 stays because it has a stock name, and c3 has neither
        // name.
        List<HomeFlashNewsCompany> companies = Arrays.asList(
                company("c1", "北京星河数据科技有限公司", null),
                company("c1", "北京星河数据科技有限公司（重复）", null),
                company(" ", "没有机构编号的公司", null),
                company("c2", null, "云帆科技"),
                company("c3", null, null));
        HomeFlashNewsItem item = new HomeFlashNewsItem(companies, null, "  ", 0L, 1, 0, "年度报告发布", "n001");
        HomeFlashNewsAdapter adapter = new HomeFlashNewsAdapter();
        adapter.setList(new ArrayList<>(Arrays.asList(item)));

        // The parent's context wraps the application in an AppCompat light theme for inflating the
        // row layout.
        FrameLayout parent = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light));
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, 2);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("年度报告发布", ((TextView) holder.getView(R.id.tvFlashTitle)).getText().toString());
        assertEquals(View.GONE, holder.getView(R.id.tvFlashDigest).getVisibility());
        RecyclerView tags = holder.getView(R.id.rvFlashCompanyTags);
        // The tags are read from the data of the nested RecyclerView's adapter, in the order the
        // row keeps them.
        List<?> shown = ((BaseQuickAdapter<?, ?>) tags.getAdapter()).getData();
        assertEquals(2, shown.size());
        assertEquals("c1", ((HomeFlashNewsCompany) shown.get(0)).getOrg_id());
        assertEquals("c2", ((HomeFlashNewsCompany) shown.get(1)).getOrg_id());
    }
}
