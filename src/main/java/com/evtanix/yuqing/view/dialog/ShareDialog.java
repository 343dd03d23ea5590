/*
 * Builds a share sheet in code and anchors it to the bottom of the screen. newInstance stores the
 * items, link, title, description and share info in fields. onCreateView turns each item into a
 * tappable entry, with its icon above its label, in a horizontally scrolling row that sits above a
 * cancel entry. A tap goes through onItemClick, which picks the action by the item's share code
 * and then dismisses. Any dismissal, whether from cancel, from an entry or from outside, reaches
 * onDismiss, which forwards it to the listener set through setOnDismissListener.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.ShareItem;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ShareInfo;

import java.util.ArrayList;

/**
 * The share sheet of a web link: one entry per share item (WeChat 0, moments 1, QQ 2, browser 4,
 * copy link 5) and a cancel row. Choosing an entry shares the link and closes the sheet.
 */
public class ShareDialog extends DialogFragment {

    private ArrayList<ShareItem> items = new ArrayList<>();
    private String url;
    private String title;
    private String desc;
    private ShareInfo shareInfo;
    private DialogInterface.OnDismissListener onDismissListener;

    public static ShareDialog newInstance(ArrayList<ShareItem> items, String url, String title, String desc, ShareInfo shareInfo) {
        ShareDialog dialog = new ShareDialog();
        // A null list becomes empty, so onCreateView's loop draws no entries instead of throwing.
        dialog.items = items == null ? new ArrayList<>() : items;
        dialog.url = url;
        dialog.title = title;
        dialog.desc = desc;
        dialog.shareInfo = shareInfo;
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(requireContext().getColor(R.color.main_front_color_ffffff));
        LinearLayout row = new LinearLayout(requireContext());
        // This is 12 dp converted to pixels; at density 2.0 it gives 24 px. It pads the row, the
        // sides of each entry and the cancel row.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        for (ShareItem item : items) {
            TextView entry = new TextView(requireContext());
            entry.setText(item.shareTitle);
            entry.setGravity(Gravity.CENTER);
            entry.setPadding(pad, 0, pad, 0);
            // item.image is a drawable resource id drawn above the label; the zeros put no
            // drawable on the other three sides.
            entry.setCompoundDrawablesWithIntrinsicBounds(0, item.image, 0, 0);
            entry.setOnClickListener(v -> onItemClick(item));
            row.addView(entry);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(requireContext());
        scroll.addView(row);
        root.addView(scroll);
        TextView cancel = new TextView(requireContext());
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(v -> dismissAllowingStateLoss());
        root.addView(cancel);
        return root;
    }

    void onItemClick(ShareItem item) {
        switch (item.shareCode) {
            case 0:
            case 1:
            case 2:
                // Codes 0 to 2 share through CommonUtils2.shareUrl. The icon is null when no share
                // info was given. Whatever result the share reports back is turned into a toast
                // through getShareErrorMessage.
                String icon = shareInfo == null ? null : shareInfo.getShare_icon();
                CommonUtils2.shareUrl(item.shareCode, url, title, desc, icon,
                        result -> ToastUtils.showToast(CommonUtils2.getShareErrorMessage(result.shareResultCode)));
                break;
            case 4:
                CommonUtils2.openLink(requireContext(), url);
                break;
            case 5:
                CommonUtils2.copyToClipboard(url);
                break;
            // An unknown code starts no action, but the sheet still closes below.
            default:
                break;
        }
        // This runs for every code. The state-loss variant does not throw when the tap lands after
        // the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is optional; without one, dismissal only does what DialogFragment does.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
