/*
 * Shared row binding for the mixed filter list. It stores the view type, position and FilterBean,
 * shows the item name with a badge drawable, and can show a tip icon that opens a TipsDialog with
 * the node's tip title and text. Subclasses such as MixEightViewHolder call bind first, then wire
 * their own controls using the stored fields and guideCallback.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.view.dialog.TipsDialog;
import com.evtanix.yuqing.widget.callback.FilterEventListener;

public abstract class BaseMixViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    public TextView keywordTitle;
    public FilterEventListener guideCallback;
    public FilterBean filterBean;
    public int position;
    public int viewType;
    /**
     * This tip icon is optional: layouts without the quanxuan view leave it null, and bind then
     * skips the tip handling.
     */
    private ImageView selectAllView;
    private TipsDialog tipsDialog;


    public BaseMixViewHolder(@NonNull View itemView, FilterEventListener callback) {
        super(itemView);
        context = itemView.getContext();
        keywordTitle = itemView.findViewById(R.id.keyword_title);
        guideCallback = callback;
        selectAllView = itemView.findViewById(R.id.quanxuan);

    }

    private void showTipsDialog(FilterBean bean, View view) {
        // A new dialog is built on every tap, and the field keeps only the latest one.
        tipsDialog = TipsDialog.builder()
                .setTitle(bean.getNode().getTipTitle())
                .setContent(bean.getNode().getTipDesc())
                .setContentGravity(Gravity.START)
                .setConfirmText(context.getString(R.string.str_i_see))
                .setConfirmColor(ResourceUtils.getColor(R.color.color_E93030, context))
                .build();
        // Showing needs an AppCompatActivity's fragment manager; with any other context the dialog
        // is built but never shown.
        if (context != null && context instanceof AppCompatActivity) {//保护，上下文不能是 ApplicationContext
            tipsDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "TipsDialog");
        }
    }


    public void bind(int viewType, int position, FilterBean filterBean) {
        // A null bean leaves the holder's earlier fields and views untouched.
        if (null == filterBean) {
            return;
        }
        this.viewType = viewType;
        this.position = position;
        this.filterBean = filterBean;
        keywordTitle.setText(filterBean.getNode().getItemName());
        // Type 7 puts the badge above the text, and every other type puts it on the right; the
        // other sides are cleared, which matters for recycled rows.
        if (viewType == 7) {
            keywordTitle.setCompoundDrawablesWithIntrinsicBounds(null, SearchParamHelper.getVipBadgeDrawable(context, filterBean), null, null);
        } else {
            keywordTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, SearchParamHelper.getVipBadgeDrawable(context, filterBean), null);
        }
        // A 4 dp gap between text and badge is used only for svip filters; other filters get no
        // gap.
        keywordTitle.setCompoundDrawablePadding(SearchFilterUtils.isSvipFilter(filterBean) ? ScreenUtils.dp2px(context, 4.0f) : 0);
        // The row view goes to the guide callback only for nodes that need a guide, and only when
        // a callback was supplied.
        if (null != guideCallback && filterBean.getNode().isNeedGuide()) {
            guideCallback.onItemView(itemView, filterBean);
        }
        if (null != selectAllView) {
            // The tip icon shows when the node has a non-empty tip title. Otherwise it is hidden
            // and its listener is removed, so a recycled row cannot open the previous bean's tip.
            if (!CommonUtils2.isEmptyText(filterBean.getNode().getTipTitle())) {
                selectAllView.setVisibility(View.VISIBLE);
                selectAllView.setOnClickListener(view -> {
                    showTipsDialog(filterBean, view);
                });
            } else {
                selectAllView.setVisibility(View.GONE);
                selectAllView.setOnClickListener(null);
            }

        }
    }
}
