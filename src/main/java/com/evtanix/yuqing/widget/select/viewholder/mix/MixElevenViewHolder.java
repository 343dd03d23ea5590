/*
 * A promotional row. It shows an icon, a title and a rotating text switcher of child names; on tap
 * it opens the node's value as an app scheme and records a click event. It overrides bind without
 * calling the base version, so the stored position, view type, badge and tip handling of
 * BaseMixViewHolder are not set here.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.TextViewUtils;
import com.evtanix.yuqing.utils.filter.SearchConditionHelper;
import com.evtanix.yuqing.widget.RichTextSwitcher;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MixElevenViewHolder extends BaseMixViewHolder {

    private ImageView bannerView;
    private TextView titleView;
    private RichTextSwitcher textSwitcher;

    public MixElevenViewHolder(View itemView, FilterEventListener guideCallback) {
        super(itemView, guideCallback);
        bannerView = itemView.findViewById(R.id.banner);
        titleView = itemView.findViewById(R.id.title);
        textSwitcher = itemView.findViewById(R.id.text_switcher);
    }

    private void onItemClicked(FilterBean filterBean, FilterBean newFilterBean, View view) {
        // When canSelect returns true, the tap does nothing, with neither navigation nor tracking.
        if (guideCallback.canSelect(filterBean)) {
            return;
        }
        AppNavigator.openScheme(context, newFilterBean.getNode().getValue());
        EventTracker.trackClick(TrackingKeys.ADVANCED_ENTRY);
    }

    @Override
    public void bind(int viewType, int position, FilterBean filterBean) {
        // A bean held by SearchConditionHelper takes priority over the bound one for display and
        // navigation, while canSelect still checks the bound bean.
        FilterBean newFilterBean = SearchConditionHelper.instance.getFilterBean() != null ? SearchConditionHelper.instance.getFilterBean() : filterBean;
        itemView.setOnClickListener(view -> {
            onItemClicked(filterBean, newFilterBean, view);
        });
        ImageLoader.loadRoundedWithRadius(bannerView, R.drawable.bg_4dp_ffffff, newFilterBean.getNode().getIcon(), 4f);
        TextViewUtils.setTextSafely(titleView, newFilterBean.getNode().getItemName());
        List<String> strings = new ArrayList<>();
        for (FilterBean childFilterBean : newFilterBean.getChildList()) {
            strings.add(childFilterBean.getNode().getItemName());
        }
        // A bean with no children hides the switcher instead of rotating an empty list.
        if (CommonUtils2.isEmptyCollection(strings)) {
            textSwitcher.setVisibility(View.GONE);
        } else {
            textSwitcher.setVisibility(View.VISIBLE);
            textSwitcher.setMTextContents(strings);
            // Each bind stops the switcher's timer and then starts it again with the new contents.
            textSwitcher.stopTimer();
            textSwitcher.start();
        }
    }


}
