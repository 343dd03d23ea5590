/*
 * A small popup of 132 by 38 dp that holds a copy button; tapping it puts the stored code on the
 * clipboard and then closes the popup. showAsDropDown uses the normal placement, except on API 24,
 * where the position below the anchor is computed from the anchor's window location.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class UnifiedSocialCreditCodePopup extends PopupWindow {
    private final AppCompatActivity activity;
    private final String code;

    public UnifiedSocialCreditCodePopup(AppCompatActivity context, String code) {
        super();
        // These checks throw if the context or code is null, so the copy action always has a
        // non-null code.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(code, "code");
        this.activity = context;
        this.code = code;
        this.initViews();
    }

    public final String getCode() {
        return this.code;
    }

    private final void initViews() {
        this.setHeight(ScreenUtils.dpToPx(this.activity, 38));
        this.setWidth(ScreenUtils.dpToPx(this.activity, 132));
        View contentView = LayoutInflater.from(this.activity).inflate(com.evtanix.yuqing.R.layout.popup_enterprise_unified_social_credit_code, null);
        setContentView(contentView);
        AppCompatTextView copyView = (AppCompatTextView)contentView.findViewById(com.evtanix.yuqing.R.id.tvCopy);
        Intrinsics.checkNotNullExpressionValue(copyView, "tvCopy");
        // Adapts the click handler to the Kotlin Function1 that SafeClickUtil takes; invoke casts
        // its argument to View and forwards it to onClick.
        final class CopyClickListener extends Lambda<Unit> implements Function1<Object, Unit> {
            public final void onClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                CommonUtils2.copyToClipboard(UnifiedSocialCreditCodePopup.this.getCode());

                // Dismissal follows the copy, so the popup closes right after one successful tap.
                UnifiedSocialCreditCodePopup.this.dismiss();
            }

            @Override
            public Unit invoke(Object o1) {
                onClick((View) o1);
                return Unit.INSTANCE;
            }

            CopyClickListener() {
                // The 1 passed to Lambda is the function's arity, matching the single View
                // parameter.
                super(1);
            }
        }
        SafeClickUtil.setSafeClickListener(copyView, new CopyClickListener());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Intrinsics.checkNotNullParameter(anchor, "anchor");
        // Every API level except 24 uses the standard drop-down placement.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            super.showAsDropDown(anchor);
        } else {
            // On API 24 place the popup below the anchor by its window location
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // Placing the top at the anchor's window y plus its height, with x at its left edge,
            // lines the popup up with the anchor's bottom-left corner.
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
        }

    }
}
