/*
 * Binds each share option into the item_share_dialog row: its title, its image as the icon
 * background, and an optional tag text above it. The context is only checked for null and stored.
 */
package com.evtanix.yuqing.view.adapter.enterdetail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.ShareItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class EnterShareAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {
    private final Context context;

    public EnterShareAdapter(Context mContext, List<ShareItem> list) {
        super(R.layout.item_share_dialog, list);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShareItem shareItem) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(shareItem, "shareItem");
        holder.setText(R.id.tvShareItem, shareItem.shareTitle);
        holder.setBackgroundResource(R.id.ivShareItem, shareItem.image);
        TextView ivShareTextView = holder.getView(R.id.ivShareTextView);
        // A null or zero-length shareTopMsg hides the tag view. setText below still runs, so a
        // reused row never keeps a stale tag string behind the hidden view.
        ivShareTextView.setVisibility(shareItem.shareTopMsg == null || shareItem.shareTopMsg.length() == 0 ? View.GONE : View.VISIBLE);
        ivShareTextView.setText(shareItem.shareTopMsg);
    }
}
