/*
 * Shows a small fixed-size popup for a credit code whose copy button puts the code on the
 * clipboard and closes the popup. On Android N it positions itself under the anchor by hand.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.common2.ScreenUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 社会统一信用代码预览pop
 */
public final class SocialCreditCodePopup extends PopupWindow {

    private final AppCompatActivity activity;
    private final String code;

    public SocialCreditCodePopup(AppCompatActivity context, String code) {
        this.activity = context;
        this.code = code;
        setupContent();
    }

    private void setupContent() {
        // The size is fixed in dp rather than wrapping the content, so the layout must fit within
        // 132 by 38 dp.
        setHeight(ScreenUtils.dp2px(activity, 38));
        setWidth(ScreenUtils.dp2px(activity, 132));
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_enterprise_unified_social_credit_code, null);

        setContentView(view);
        // The copy handler captures the code passed to the constructor and dismisses right after
        // copying.
        SafeClickUtil.setOnClick(view.findViewById(R.id.tvCopy), new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                CommonUtils2.copyText(code);
                dismiss();
                return Unit.INSTANCE;
            }
        });
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public final String getCode() {
        return code;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API 24 does it compute the position manually. It takes the anchor's window
        // coordinates and places the popup's top-left at the anchor's bottom-left edge; all other
        // versions use the framework drop-down.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            super.showAsDropDown(anchor);
        } else {
            int[] xy = new int[2];
            anchor.getLocationInWindow(xy);
            int x = xy[0];
            int y = xy[1] + anchor.getHeight();
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }
}
