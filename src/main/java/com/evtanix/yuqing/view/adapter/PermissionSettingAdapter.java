/*
 * Lists permission types, with each row showing the permission's description and whether it is
 * currently granted. Tapping any row opens the system app-details settings screen for this
 * package, where permissions can be changed.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.databinding.ItemPermissionSettingBinding;
import com.evtanix.yuqing.permission.PermissionType;
import com.evtanix.yuqing.utils.ContextExtensionsKt;
import com.evtanix.yuqing.widget.ItemView;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.CommonRecyclerViewAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * 权限设置的适配器
 */
public final class PermissionSettingAdapter extends CommonRecyclerViewAdapter<PermissionType> {

    private final Context context;

    public PermissionSettingAdapter(Context context) {
        // The click handler is handed to the base adapter at construction and ignores the view and
        // position, so every row leads to the same settings screen.
        super(R.layout.item_permission_setting, (view, position) -> PermissionSettingAdapter.openAppSettings(context, view, position));
        this.context = context;
    }

    private final static void openAppSettings(Context context, View view, int position) {
        // A "package:" URI names this app for the APPLICATION_DETAILS_SETTINGS action.
        Uri uri = Uri.parse(Intrinsics.stringPlus("package:", context.getPackageName()));
        context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
    }


    @Override
    public void bindView(CommonRecyclerViewAdapter.ViewHolder holder, PermissionType permissionType, int position) {
        if (holder != null) {
            // The view binding is recreated from the row view on each bind rather than cached in
            // the holder.
            ItemPermissionSettingBinding binding = ItemPermissionSettingBinding.bind(holder.itemView);
            ItemView itemView = binding.itemView;
            itemView.setLeftText(permissionType == null ? null : permissionType.getDescription());
            // A null permission type counts as not granted and gets the 未允许访问 label.
            boolean granted = permissionType == null ? false : permissionType.isGranted(itemView.getContext());
            if (granted) {
                itemView.setRightText("允许访问");
                Context context = itemView.getContext();
                itemView.setRightTextColor(ContextExtensionsKt.getColorCompat(context, R.color.text_two_color_85000000));
            } else {
                itemView.setRightText("未允许访问");
                Context context = itemView.getContext();
                itemView.setRightTextColor(ContextExtensionsKt.getColorCompat(context, R.color.color_2652FF));
            }
            // Hides the divider only on the final row; for example, with 4 items, positions 0 to 2
            // show it.
            itemView.setBottomLineVisible(position != getItemCount() - 1);
        }
    }

    /**
     * Left empty because all binding happens in bindView, which also receives the position needed
     * for the divider.
     */
    @Override
    public void bindData(CommonRecyclerViewAdapter.ViewHolder holder, PermissionType permissionType) {

    }
}
