/*
 * Shows a centered image dialog that a touch outside does not cancel. Tapping the main image opens
 * the app store and then dismisses; tapping the close icon only dismisses. Both listeners pass the
 * dialog into static handlers. Instances come from the nested factory. The window is sized in
 * onStart from the current screen size, so the size is recomputed each time the dialog starts.
 */
package com.evtanix.yuqing.view.dialog.vip;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.view.base.BaseDialog;

public final class MineVipDialog extends BaseDialog {

    public static final MineVipDialogFactory factory = new MineVipDialogFactory();

    /**
     * The store is opened before dismissing, because dismissing first could leave the dialog
     * without the context the navigator uses.
     */
    private static final void onDialogClick(MineVipDialog dialog,  View it ){
        AppNavigator.openAppStore(dialog.context);
        dialog.dismiss();
    }

    private static final void onCloseClick(MineVipDialog dialog,  View it ){
        dialog.dismiss();
    }

    public static final class MineVipDialogFactory {

        private  MineVipDialogFactory(){}

        public final MineVipDialog newInstance() {
            return new MineVipDialog();
        }


    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The dialog may not exist yet when this runs, hence the null check before turning off
        // outside-touch cancel.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        // With no inflater this returns null, and no listeners are attached.
        View root = inflater != null ? inflater.inflate(R.layout.dialog_mine_vip, container, false) : null;
        if (root != null) {
            AppCompatImageView dialogImage = root.findViewById(R.id.ivDialog);
            if (dialogImage != null) {
                dialogImage.setOnClickListener(v -> onDialogClick(MineVipDialog.this, v));
            }
            AppCompatImageView closeImage = root.findViewById(R.id.ivClose);
            if (closeImage != null) {
                closeImage.setOnClickListener(v -> onCloseClick(MineVipDialog.this, v));
            }
        }
        return root;
    }

    @Override
    public void onStart(){
        super.onStart();

        // 92% of the screen width and 80% of its height, centered
        int[] screenSize = ScreenUtils.getScreenSize(context);
        // For example, a 1080x2400 screen gives 1080*0.92 = 993.6, truncated to 993, and 2400*0.8
        // = 1920.
        int dialogWidth = (int) (screenSize[0] * 0.92);
        int dialogHeight = (int) (screenSize[1] * 0.8);
        setWindowLayout(dialogWidth, dialogHeight, Gravity.CENTER, R.style.alert_dialog_animation);
    }

}
