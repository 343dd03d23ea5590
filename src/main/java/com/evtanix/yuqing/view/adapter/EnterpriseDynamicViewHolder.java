/*
 * Shows an enterprise's dynamic updates as a one-row ticker in the detail list. bind sets the
 * section title and makes the whole container open the data's scheme URL when one is present. It
 * then rebuilds a ViewFlipper with one child per update, each made by createItemView. More than
 * one update starts automatic flipping every 3 seconds; a single update stays still.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.EnterDetailDynamicInfo;
import com.evtanix.yuqing.databinding.ItemEnterdetailDynamicViewBinding;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;

/**
 * 企业详情——动态
 */
public class EnterpriseDynamicViewHolder extends RecyclerView.ViewHolder {

    private ViewFlipper flipper;
    private TextView titleView;
    private LinearLayout dynamicContainer;

    private Context context;
    private String pageSource;

    public EnterpriseDynamicViewHolder(View itemView, String pageSource) {
        super(itemView);
        this.context = itemView.getContext();
        this.pageSource = pageSource;
        flipper = itemView.findViewById(R.id.viewfinder_view);
        titleView = itemView.findViewById(R.id.tvTitle);
        dynamicContainer = itemView.findViewById(R.id.lldynamic);

    }

    /**
     * 创建每条动态对应的itemview
     */
    private View createItemView(EnterDetailDynamicInfo.EnterDetailDynamicItem item) {
        // Each update gets a freshly inflated view; bind clears the flipper first, so these views
        // are not reused between binds.
        ItemEnterdetailDynamicViewBinding binding = ItemEnterdetailDynamicViewBinding.inflate(LayoutInflater.from(context));
        View itemView=binding.getRoot();
        TextView title = itemView.findViewById(R.id.title);
        TextView content = itemView.findViewById(R.id.content);

        // The title line joins the time description and the title with a space. Time "2h ago" and
        // title "Report" give "2h ago Report"; only a title gives " Report" with a leading space;
        // neither gives "" and the line is hidden.
        String titleTxt = "";
        if (!CommonUtils2.isEmpty(item.display_time_desc)) {
            titleTxt = item.display_time_desc;
        }

        if (!CommonUtils2.isEmpty(item.title)) {
            titleTxt = titleTxt + " " + item.title;
        }

        // The trim check also hides a line holding only whitespace.
        if (CommonUtils2.isEmpty(titleTxt) || CommonUtils2.isEmpty(titleTxt.trim())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(titleTxt);
        }

        if (CommonUtils2.isEmpty(item.content)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(item.content);
        }

        return itemView;
    }

    /**
     * The click uses the whole section's scheme URL and title, not those of the update currently
     * shown.
     */
    private void onItemClick(EnterDetailDynamicInfo contentItem, View view) {
        AppNavigator.jumpByScheme(context, contentItem.scheme_url);
        EventTracker.trackClickWithContent(TrackingKeys.DYNAMIC_FLOAT_BAR, pageSource, contentItem.title);
    }

    public void bind(EnterDetailDynamicInfo data) {
        if (data == null) {
            return;
        }
        if (!CommonUtils2.isEmpty(data.title)) {
            titleView.setText(data.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // Only data with a scheme URL gets a click listener on the container.
        if (!CommonUtils2.isEmpty(data.scheme_url)) {
            dynamicContainer.setClickable(true);
            dynamicContainer.setOnClickListener(view -> onItemClick(data, view));
        } else {
            dynamicContainer.setClickable(false);
        }
        // Old children are removed before adding, so rebinding a recycled holder does not pile up
        // updates; with an empty list the flipper stays empty.
        flipper.removeAllViews();
        if (!CommonUtils2.isListEmpty(data.list)) {
            for (EnterDetailDynamicInfo.EnterDetailDynamicItem item : data.list) {
                View itemView = createItemView(item);
                flipper.addView(itemView);
            }

            // With one update, flipping is stopped so the single view stays in place.
            if (data.list.size() == 1) {
                flipper.stopFlipping();
            } else {
                // 开启自动翻页动画
                flipper.setAutoStart(true);
                // 3000 ms between flips; auto-start also makes the flipper call startFlipping
                // again whenever its view is attached to a window.
                flipper.setFlipInterval(3000);
                flipper.startFlipping();
            }
        }

    }

}
