/*
 * Dialog whose title, highlighted content, one randomly chosen tip and button label all come from
 * a FissionVipDialogCloseData. Factory.newInstance stores that data and a limit type in the
 * arguments, and onCreate reads them back and records a show event. createContentView binds the
 * texts and wires the button to ButtonClick, and onStart sizes the window. ButtonClick reaches the
 * private fields through the static getCloseData and getLimitType accessors, so the same limit
 * type goes into both the show and click events as comefrom.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.FissionVipDialogCloseData;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.common2.ScreenUtils;

import kotlin.random.Random;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 裂变会员
 */
public final class VipFissionDialog  extends BaseDialog {

    /**
     * Kotlin-style companion holding the factory, so callers write Companion.newInstance(...).
     */
    public static final Factory Companion = new Factory();

    /**
     * Null when the arguments lack a FissionVipDialogCloseData; title, content and button then
     * show empty text.
     */
    private FissionVipDialogCloseData closeData;

    private String limitType;

    public static final FissionVipDialogCloseData getCloseData(VipFissionDialog dialog) {
        return dialog.closeData;
    }

    public static final String getLimitType(VipFissionDialog dialog) {
        return dialog.limitType;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fresh map for the click event; ButtonClick later adds content and comefrom to this same
        // instance.
        Map eventMap = new LinkedHashMap();
        eventMap.put("userType", "未知");
        if (inflater != null) {
            View view = inflater.inflate(R.layout.dialog_fission_close, container, false);
            if (view != null) {
                TextView title_tv = view.findViewById(R.id.fission_title);
                if (title_tv != null) {
                    String string_title = closeData == null ? null : closeData.getTitle();
                    title_tv.setText(string_title == null ? "" : string_title);
                }

                TextView content_tv = view.findViewById(R.id.fission_content);
                if (content_tv != null) {
                    String string_content = closeData == null ? null : closeData.getContent();
                    content_tv.setText(SpanUtils.highlight(string_content == null ? "" : string_content, R.color.color_F0330D));
                }

                TextView tips_tv = view.findViewById(R.id.fission_tips);
                if (tips_tv != null) {
                    // Any exception while picking the tip, such as an element that is not a
                    // String, leaves the tips view as inflated.
                    try {
                        List tips = closeData == null ? null : closeData.getTips();
                        // A tip is set only for a non-empty list. nextInt(size) returns an index
                        // from 0 to size minus one, so with three tips index 0, 1 or 2 may be
                        // shown.
                        if (!(tips == null || tips.isEmpty()) && closeData != null) {
                            tips_tv.setText((String) tips.get(Random.Default.nextInt(tips.size()))); // 从list里面随机抽取一条tips
                        }
                    }catch (Exception e) {

                    }
                }

                TextView button_tv = view.findViewById(R.id.fission_button);
                if (button_tv != null) {
                    String string_button = closeData == null ? null : closeData.getButtonStr();
                    button_tv.setText(string_button == null ? "" : string_button);
                    SafeClickUtil.setClickListener(button_tv, new ButtonClick(view, this, eventMap));
                }

                View mContentView = view;
                return mContentView;
            }
        }
        // Reached only when the inflater is null or inflation yields null.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Object obj = arguments.getSerializable("dataInfo");
            closeData = obj instanceof FissionVipDialogCloseData ? (FissionVipDialogCloseData) obj : null;
            limitType = arguments.getString("limitType");
        }
        // The show event carries userType and, when a limit type was passed, comefrom.
        Map eventMap = new LinkedHashMap();
        eventMap.put("userType", "未知");
        String string_type = limitType;
        if (string_type != null) {
            eventMap.put("comefrom", string_type);
        }

        String tag = TrackingKeys.KC_DA_SHARE_FFGB_SHARELOADING;
        EventTracker.trackShow(tag, eventMap);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is 72% of the first value from ScreenUtils.getScreenSize, truncated to int; a
        // value of 1080 gives 777.
        setWindowLayout((int) (((double) ScreenUtils.getScreenSize(getContext())[0]) * 0.72d), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, R.style.alert_dialog_animation);
    }

    public static final class Factory {

        private Factory() {
        }

        public final VipFissionDialog newInstance(FissionVipDialogCloseData dataInfo, String limitType) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataInfo", dataInfo);
            bundle.putString("limitType", limitType);
            VipFissionDialog registerSuccessDialog = new VipFissionDialog();
            registerSuccessDialog.setArguments(bundle);
            return registerSuccessDialog;
        }
    }
}
