/*
 * Shows one image as a square that is as wide as the screen and closes when tapped. newInstance
 * stores the image address in the fragment arguments, and onCreate reads it back into mIcon.
 * initDialog then inflates the layout, widens the image view, and loads mIcon with a fallback
 * drawable.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.common2.AppUtils;
import com.evtanix.yuqing.zues.widget.fresco.FrescoThumbnailView;

/**
 * 企业图标大图展示，宽度撑满屏幕，点击关闭
 */
public class EnterPriseIconDialog extends BaseDialog {
    private FrescoThumbnailView mHead;
    private String mIcon;

    /**
     * The icon goes through a Bundle so it survives the system recreating the fragment. A null
     * icon is stored as it is.
     */
    public static EnterPriseIconDialog newInstance(String icon) {
        EnterPriseIconDialog dialog = new EnterPriseIconDialog();
        Bundle bundle = new Bundle();
        bundle.putString("icon", icon);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // When no arguments were set, mIcon stays null.
        if (bundle != null) {
            mIcon = bundle.getString("icon");
        }
    }

    @Nullable
    @Override
    public View initDialog(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_enterprise_icon, container, false);
        mHead = (FrescoThumbnailView) rootView.findViewById(R.id.ivEnterpriseIcon);
        // The real screen width in pixels, for example 1080, becomes the image width so the image
        // spans the screen horizontally.
        int screenWidth = AppUtils.getRealScreenSize(mContext).x;
        // This cast assumes the view's parent in the layout is a LinearLayout. Any other parent
        // type would throw a ClassCastException.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)mHead.getLayoutParams();
        layoutParam.width = screenWidth;
        mHead.setLayoutParams(layoutParam);
        mHead.loadView(mIcon, R.drawable.bg_defalut_enterprise_icon);
        // A ratio of 1.0 makes the height follow the width, so an image 1080 px wide is shown 1080
        // px tall.
        mHead.setAspectRatio(1.0f);
        // dismissAllowingStateLoss lets a tap close the dialog even after the host's state has
        // been saved, without throwing.
        mHead.setOnClickListener(v -> dismissAllowingStateLoss());
        return rootView;
    }


}
