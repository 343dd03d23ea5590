/*
 * Shows an enterprise icon as a screen-wide square image in a dialog, and tapping the image closes
 * it. The URL travels in the fragment arguments under the key "icon": newInstance writes it and
 * onCreate reads it back. createContentView sizes the image and loads it with a placeholder
 * drawable.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.image.ImageLoader;

public class EnterPriseIconDialog extends BaseDialog {

    private AppCompatImageView iconView;
    private String iconUrl;

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    public static EnterPriseIconDialog newInstance(String iconUrl) {
        EnterPriseIconDialog dialog = new EnterPriseIconDialog();
        Bundle args = new Bundle();
        // This key must match the one read in onCreate.
        args.putString("icon", iconUrl);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_enterprise_icon, container, false);
        iconView = (AppCompatImageView) root.findViewById(R.id.ivEnterpriseIcon);
        // square icon as wide as the screen
        int x = ScreenUtils.getDisplaySize(context).x;

        // The cast requires the image's parent to be a LinearLayout. Width and height both take
        // the display width, so a 1080-pixel display gives a 1080 by 1080 image.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.width = x;
        layoutParams.height = x;
        iconView.setLayoutParams(layoutParams);
        // Loads with the default icon drawable as placeholder and a radius argument of 1.
        ImageLoader.loadRoundedWithRadius(iconView, R.drawable.bg_defalut_enterprise_icon, iconUrl, 1.0F);
        iconView.setOnClickListener(this::onCloseClick);
        return root;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (null != data) {
            iconUrl = data.getString("icon");
        }
    }
}
