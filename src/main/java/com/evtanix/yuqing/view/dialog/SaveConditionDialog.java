/*
 * Collects a name for a search condition and saves it to the server, optionally with push
 * notifications turned on. The factory places the condition JSON, the search type and a suggested
 * title in the arguments. onContentViewCreated reads them back with defaults and prepares the name
 * field, push switch, tips text and buttons; the save button sends everything through saveFilter.
 * The request result goes to resultListener as true or false, and the dialog dismisses itself in
 * the request's onComplete.
 */
package com.evtanix.yuqing.view.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.SpanUtils2;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.view.activity.setting.NotificationSettingActivity;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.view.customview.YQSearchLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/** 保存搜索条件弹窗 */
public final class SaveConditionDialog extends BaseDialog {
    /**
     * Set by the caller through setResultListener; it gets true after a successful save and false
     * for any failure, and is cleared in onDestroyView.
     */
    private Function1<? super Boolean, Unit> resultListener;
    private YQSearchLayout searchLayout;
    /**
     * Holds the push choice sent with the save; user changes come only through the custom touch
     * handler set up in onContentViewCreated.
     */
    private SwitchCompat pushSwitch;

    public static final Factory factory = new Factory();

    public static final class Factory {
        private Factory() {
        }

        public final SaveConditionDialog create(
                String contentDTO,
                String searchType,
                String title
        ) {
            // 1. 创建实例
            SaveConditionDialog dialog = new SaveConditionDialog();
            // 2. 准备参数
            Bundle bundle = new Bundle();
            // These three keys must match the ones read back in onContentViewCreated; a null value
            // comes back as null and is then replaced by a default.
            bundle.putString("KEY_FILTER_JSON_STRING", contentDTO);
            bundle.putString("KEY_FILTER_TYPE", searchType);
            bundle.putString("KEY_FILTER_TITLE", title);
            // 3. 设置参数
            dialog.setArguments(bundle);
            return dialog;
        }
    }

    /**
     * Builds the tip line from two plain-text pieces and the bracketed link text coloured with
     * color_F0330D; the link's click action opens the saved-condition screen at index 0, and
     * SpanUtils2 decides how the pieces are arranged.
     */
    private final CharSequence buildTipsText() {
        return SpanUtils2.buildSpannableWithDefaults(
                null,
                "",
                null,
                0.0F,
                0.0F,
                0.0F,
                "[我的-搜索订阅]",
                null,
                0.0F,
                0.0F,
                null,
                R.color.color_F0330D,
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        openSavedConditions();
                        return Unit.INSTANCE;
                    }

                    private void openSavedConditions() {
                        AppNavigator.openSavedConditionAt(context, 0);
                    }
                },
                null,
                0,
                null,
                null,
                null,
                0.0F,
                0.0F,
                null,
                0,
                null,
                null,
                0,
                null,
                "保存后，方便您在 ",
                "中查看该组条件下的最新搜索结果",
                0.0F,
                0.0F,
                null,
                R.color.text_two_color_85000000,
                null,
                0,
                1946150845,
                3,
                null
        );
    }

    @Override
    public View createContentView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(
                R.layout.dialog_save_filter,
                container,
                false
        );
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        Bundle args = getArguments();
        // A missing bundle or key leaves the condition JSON as an empty string and the title
        // empty.
        String json = "";
        if (args != null) {
            String ret = args.getString("KEY_FILTER_JSON_STRING");
            if (ret != null) json = ret;
        }

        // 2. 获取 validTitle（带默认值 ""）
        String validTitle = "";
        Bundle args2 = getArguments();
        if (args2 != null) {
            String ret = args2.getString("KEY_FILTER_TITLE");
            if (ret != null) validTitle = ret;
        }

        String searchType = "ADVANCED_SEARCH";// 默认高级检索
        Bundle args3 = getArguments();
        if (args3 != null) {
            String ret = args3.getString("KEY_FILTER_TYPE");
            if (ret != null) searchType = ret;
        }
        // Copied into final locals so the save click listener below can capture them.
        final String jsonStr = json;
        final String title  = validTitle;
        final String type   = searchType;

        if (view != null) {
            searchLayout = (view.findViewById(R.id.save_filter_edit));
            if (searchLayout != null) {
                View left = searchLayout.getSearchLeftImageView();
                if (left != null) {
                    // The search layout is used here as a plain text field, so its left icon is
                    // hidden.
                    left.setVisibility(View.GONE);
                }
            }
            if (searchLayout != null) {
                searchLayout.setHint(R.string.save_filter_hint_input);
            }
            if (searchLayout != null) {
                // The field itself limits names to 30 characters.
                searchLayout.setMaxLength(30);
            }
            // A non-empty title prefills the field so the user can save it unchanged; an empty
            // title leaves the hint showing.
            if (title.length() > 0) {
                if (searchLayout != null) {
                    searchLayout.setText(title);
                }
            }

            // 订阅提示 点击
            View push_btn = view.findViewById(R.id.push_tips);
            if (push_btn != null) {
                SafeClickUtil.setSafeClickListener(push_btn, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View it) {
                        // Opens notification settings for the "COMPANY_SEARCH_SUBSCRIBE" category.
                        NotificationSettingActivity.launcher.start(view.getContext(), "COMPANY_SEARCH_SUBSCRIBE");
                        return Unit.INSTANCE;
                    }
                });
            }

            // vip标志
            View vip_state = view.findViewById(R.id.vip_status);
            // The VIP badge is shown only for common members.
            vip_state.setVisibility(UserSession.isCommonMember() ? View.VISIBLE : View.GONE);

            pushSwitch = (view.findViewById(R.id.push_open));
            if (pushSwitch != null) {
                // Handles ACTION_DOWN itself and returns true for every event, consuming the touch
                // so the switch's own toggle never runs; each press flips the state once.
                pushSwitch.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        pushSwitch.setChecked(!pushSwitch.isChecked());
                        // For common members the flip is applied first and the VIP restriction
                        // check runs afterwards; any result code other than 204 flips the switch
                        // back.
                        if (UserSession.isCommonMember()) {

                            VipRestrictionUtils.checkVipRestriction(
                                    pushSwitch.getContext(),
                                    "boolean_company_search_subscribe",
                                    payResult -> {
                                        if (payResult.code != 204) {
                                            pushSwitch.setChecked(! pushSwitch.isChecked());
                                        }
                                    },
                                    null,
                                    true
                            );
                        }
                    }
                    return true;
                });
                // Fires for the user's flip and for any revert, so after each change push_tips is
                // shown when checked and hidden otherwise.
                pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (push_btn != null) {
                        push_btn.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                });
            }



            TextView tipsView = view.findViewById(R.id.save_tips);
            if (tipsView != null) {
                tipsView.setText(buildTipsText());
                // LinkMovementMethod lets the clickable span receive taps, and the transparent
                // highlight avoids a coloured box when it is pressed.
                tipsView.setMovementMethod(LinkMovementMethod.getInstance());
                tipsView.setHighlightColor(Color.TRANSPARENT);
            }

            // —— 保存按钮 ——
            View btnSave = view.findViewById(R.id.save_filter_positiveButton);
            SafeClickUtil.setSafeClickListener(btnSave, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View v) {
                    // The JSON and type come from the arguments captured earlier, while the name
                    // and push flag are read at click time.
                    saveFilter(jsonStr, type);
                    return Unit.INSTANCE;
                }
            });

            // —— 取消按钮 ——
            View btnCancel = view.findViewById(R.id.save_filter_negativeButton);
            SafeClickUtil.setSafeClickListener(btnCancel, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View v) {
                    dismiss();
                    return Unit.INSTANCE;
                }
            });

        }
    }

    private void saveFilter(String contentDTO, String typeStr) {
        // The push flag is sent as false when the switch view is absent.
        RequestApi.getInstance()
                .saveSearchCondition(typeStr, getNickNameText(), contentDTO, pushSwitch != null && pushSwitch.isChecked(), new SingleDataCallback<Object>() {

                    @Override
                    public void onFailure(int code, String msg, String detailMsg) {
                        // The listener gets false before the toast is chosen, whatever the failure
                        // code.
                        if (resultListener != null) {
                            resultListener.invoke(false);
                        }
                        switch (code) {
                            case 10: // 超过限制个数
                                ToastUtils.showToastRes(R.string.save_filter_to_limit);
                                break;
                            case 11: // 条件超过长度
                                ToastUtils.showToastRes(R.string.save_filter_too_long);
                                break;
                            default: // 保存失败
                                ToastUtils.showToastRes(R.string.save_filter_fail);
                                break;
                        }
                    }

                    @Override
                    protected void onDataParsed(JSONObject rawObj, Object data) {
                        // 保存成功
                        ToastUtils.showToastRes(R.string.save_filter_success);
                        if (resultListener != null) {
                            resultListener.invoke(true);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Dismissal is left to onComplete instead of either result branch.
                        SaveConditionDialog.this.dismiss();
                    }
                });
    }

    private String getNickNameText()
    {
        // Returns the field's text, or null when the search layout was not found.
        if (searchLayout == null) return null;
        String name = searchLayout.getText();
        if (name == null) return null;
        return name;
    }

    @SuppressWarnings("unchecked")
    public final Function1<Boolean, Unit> getResultListener() {
        // The cast only narrows the stored wildcard type for callers; the same object is returned.
        return (Function1<Boolean, Unit>) resultListener;
    }

    public final void setResultListener(Function1<? super Boolean, Unit> listener) {
        resultListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the listener here means a request that finishes after the view is destroyed
        // reports to nobody.
        resultListener = null;
    }
}
