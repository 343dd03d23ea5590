/*
 * Shows an image-only guide dialog that closes when the image or the area outside it is tapped.
 * onCreate reads the image URL and source from the arguments, and createContentView inflates the
 * layout and keeps the image view. onContentViewCreated then loads the image into that view and
 * logs a show event, so it relies on createContentView having stored the view first. onStart fixes
 * the window at 280 by 410 dp, centred.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.image.ImageLoader;

public final class SdkReportGuideDialog extends BaseDialog {

    public static final Factory FACTORY = new Factory();

    private AppCompatImageView imageView;
    /**
     * Starts empty and is replaced in onCreate; it stays empty when no arguments are set.
     */
    private String imageUrl = "";

    public SdkReportGuideDialog() {
    }

    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);

        // The view is only present when inflation succeeded and the id was found; otherwise
        // loading is skipped.
        if (imageView != null) {
            // The transparent colour is passed as the resource alongside the URL, so nothing
            // visible is drawn when no image is shown.
            ImageLoader.loadUrlOrRes(imageView, imageUrl, R.color.transparent);
        }

        String sc = TrackingKeys.CLIPBOARD_PART_TWO;
        // Logs the show event with the source read from the arguments.
        EventTracker.trackShowFrom(sc, null, comeFrom);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 布局
        View rootView = inflater == null ? null : inflater.inflate(R.layout.dialog_guide_from_report, container, false);

        if (rootView != null) {
            imageView = rootView.findViewById(R.id.ivView);

            // 点击图片关闭
            if (imageView != null) {
                // dismissAllowingStateLoss closes the dialog even after the host's state has been
                // saved, where a plain dismiss would throw.
                imageView.setOnClickListener(
                        v -> dismissAllowingStateLoss()
                );
            }
        }

        // getDialog can still be null at this point; then the outside-touch setting is simply
        // skipped.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
        }

        return rootView;
    }

    private String comeFrom = "";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            imageUrl = arguments.getString("imgUrl", "");
            // A missing key yields an empty string rather than null, so the tracker never receives
            // null here.
            comeFrom = arguments.getString("comefrom", "");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes are in dp and converted to pixels for the device density, so the dialog keeps the
        // same physical size across screens.
        int width = ScreenUtils.dpToPx(context, 280f);
        int height = ScreenUtils.dpToPx(context, 410f);
        setWindowLayout(width, height, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    public static SdkReportGuideDialog newInstance(String imgUrl, String comefrom) {
        return FACTORY.create(imgUrl, comefrom);
    }

    public static final class Factory {
        private Factory() {
        }

        public final SdkReportGuideDialog create(String imgUrl, String comefrom) {
            Bundle bundle = new Bundle();
            bundle.putString("imgUrl", imgUrl);
            bundle.putString("comefrom", comefrom);

            SdkReportGuideDialog guideDialog = new SdkReportGuideDialog();
            guideDialog.setArguments(bundle);
            return guideDialog;
        }
    }
}
