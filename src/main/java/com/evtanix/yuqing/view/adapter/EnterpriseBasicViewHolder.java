/*
 * Binds one enterprise's basic profile into a RecyclerView row: the header with name, icon and
 * monitor button, a label strip of at most two lines, the credit-code and invoice row, a shortened
 * introduction, two grids of key/value cells, and the phone, website, email and address rows. The
 * constructor looks up every child view once and fixes pixel widths from the screen size.
 * bindEnterprise then fills all of these views from one EnterpriseBasicInfo, first clearing
 * listeners that a recycled row may still carry. A tap goes one of three ways: to the
 * infoClickListener or label listener passed in, to SchemeJumper with a scheme URL, or to a
 * permission or VIP prompt. Most taps pass the shared ClickThrottle first and report an analytics
 * event tagged with analyticsTag.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.Analytics;
import com.evtanix.yuqing.analytics.StatKeys;
import com.evtanix.yuqing.bean.BasicInvoiceInfo;
import com.evtanix.yuqing.bean.EnterpriseBasicInfo;
import com.evtanix.yuqing.bean.LabelColorType;
import com.evtanix.yuqing.bean.Labelinfo;
import com.evtanix.yuqing.bean.user.MemberGrade;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.LabelStyleUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.PermissionUtils;
import com.evtanix.yuqing.utils.SystemHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.remoteconfig.EnterpriseConfigManager;
import com.evtanix.yuqing.view.dialog.enterprise.EnterpriseLabelHelper;
import com.evtanix.yuqing.view.dialog.enterprise.SocialCreditCodePopup;
import com.evtanix.yuqing.widget.YqRoundHeadView;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.login.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds view references only and keeps no EnterpriseBasicInfo between binds, so each listener
 * captures the info it was bound with.
 */
class EnterpriseBasicViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives taps that need the whole enterprise: head icon, update time and label, invoice,
     * monitor button and introduction. Some paths null-check it before use and some call it
     * directly.
     */
    private final ItemClickListener<EnterpriseBasicInfo> infoClickListener;
    /**
     * Called with a null item instead of a grid cell's own action whenever
     * EnterpriseConfigManager.isExtraWebDialogEnabled() is on; see onGuardedClick.
     */
    private final ItemClickListener<EnterpriseBasicInfo> fallbackClickListener;
    private final Context context;
    private final YqRoundHeadView headView;
    private final TextView nameView;
    private final TextView monitorButton;
    private final TextView introView;
    private final FlexboxLayout labelsLayout;
    private final LinearLayout telephoneLayout;
    private final TextView telephoneView;
    private final TextView telephoneAllView;
    private final View telephoneClickArea;
    private final FlexboxLayout basicList;
    private final FlexboxLayout basicExtraList;
    private final TextView webView;
    private final TextView mailView;
    private final TextView addressView;
    private final TextView addressMoreView;
    private final View addressLayout;
    /**
     * Widest a label line may get, in pixels: screen width less 106dp, set once in the
     * constructor.
     */
    private final int labelMaxWidth;
    /**
     * A 4dp gap added to every measured label width, so the line arithmetic in bindLabels also
     * counts the spacing between labels.
     */
    private final int itemSpacing;
    /**
     * Second argument of every Analytics.reportEvent call here, so all events from one host screen
     * share one tag.
     */
    private final String analyticsTag;
    /**
     * Color for text that opens a scheme URL; greyColorRes marks the same rows when there is
     * nothing to open.
     */
    private final int linkColorRes = R.color.color_005DD0;
    private final int greyColorRes = R.color.text_three_color_52000000;
    private LinearLayout iconLayout, deregistrationLayout;
    private AppCompatTextView updateTimeView, updateLabelView, deregistrationView;
    private LinearLayout labelTopLayout;
    private AppCompatTextView creditCodeView, invoiceView;
    private View dividerView;
    /**
     * One-shot flag. While it is 1, the next bind that shows a shortened introduction forwards an
     * introduction click by itself and then sets the flag to 0, so later rebinds do not repeat it.
     */
    private int introExpandState;

    private void notifyInfoClick(EnterpriseBasicInfo info, View view) {
        if (infoClickListener != null) {
            infoClickListener.onItemClick(view, info);
        }
    }

    /**
     * Extra-grid cell tap. It is reached only through onGuardedClick, which has already asked the
     * throttle, so it jumps and reports straight away, using the cell title as the event name.
     */
    private void onBasicExtraClick(EnterpriseBasicInfo.EnterpriseBasicExtra item, TextView nameView, View view) {
        RouterLogger.getInstance().debug("EnterpriseBasicInfoView", item.scheme_url);
        AppNavigator.jump(context, item.scheme_url);
        Analytics.reportEvent(StatKeys.ENTERPRISE_BASIC_INFO, analyticsTag, nameView.getText().toString());
    }

    /**
     * Both address handlers go through openSchemeAndTrack, which ignores an empty URL and
     * throttles the tap.
     */
    private void onAddressClick(EnterpriseBasicInfo.AddressInfo addressInfo, View view) {
        openSchemeAndTrack(addressInfo.scheme_url, "公司地址");
    }

    private void onMoreAddressClick(EnterpriseBasicInfo.AddressInfo addressInfo, View view) {
        openSchemeAndTrack(addressInfo.more_scheme_url, "更多地址");
    }

    /**
     * The update-time and update-label taps both forward the whole info without asking the
     * throttle.
     */
    private void onUpdateTimeClick(EnterpriseBasicInfo info, View v) {
        infoClickListener.onItemClick(v, info);
    }

    private void onUpdateLabelClick(EnterpriseBasicInfo info, View v) {
        infoClickListener.onItemClick(v, info);
    }

    /**
     * Opens a popup with the credit code below creditCodeView. The popup needs an
     * AppCompatActivity, so the tap is dropped when the holder's context is any other kind, or
     * when the throttle rejects it.
     */
    private void showCreditCodeMenu(EnterpriseBasicInfo info, View v) {
        if (!SafeClickUtil.isValidClick() || !(context instanceof AppCompatActivity)) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) context;
        SocialCreditCodePopup popup = new SocialCreditCodePopup(activity, info.unified_social_credit_code);
        popup.showAsDropDown(creditCodeView);
    }

    /**
     * The event name is the invoice label as shown: either invoice_info.name or the default string
     * chosen in bindEnterprise.
     */
    private void onInvoiceClick(EnterpriseBasicInfo info, View view) {
        if (!SafeClickUtil.isValidClick() || infoClickListener == null) {
            return;
        }
        Analytics.reportEvent(StatKeys.ENTERPRISE_BASIC_INFO, analyticsTag, invoiceView.getText().toString());
        infoClickListener.onItemClick(view, info);
    }

    /**
     * Bound only when the introduction carries the appended detail suffix. The listener receives
     * introView together with the info.
     */
    private void onIntroClick(EnterpriseBasicInfo info, View view) {
        if (SafeClickUtil.isValidClick() && infoClickListener != null) {
            infoClickListener.onItemClick(view, info);
        }
    }

    /**
     * Basic-grid value tap. The event name is the cell's displayed title, which may be the unknown
     * placeholder when the key was empty.
     */
    private void onBasicClick(EnterpriseBasicInfo.EnterpriseBasics item, TextView nameView, View view) {
        if (!SafeClickUtil.isValidClick()) {
            return;
        }
        RouterLogger.getInstance().debug("EnterpriseBasicInfoView", item.scheme_url);
        AppNavigator.jump(context, item.scheme_url);
        Analytics.reportEvent(StatKeys.ENTERPRISE_BASIC_INFO, analyticsTag, nameView.getText().toString());
    }

    /**
     * Shows the VIP limit prompt for the cell's permission_key. Only a FragmentActivity context
     * gets the prompt; any other context does nothing.
     */
    private void onExtraLockClick(EnterpriseBasicInfo.EnterpriseBasicExtra item, View view) {
        if (context instanceof FragmentActivity) {
            PermissionUtils.showVipLimit(context, item.permission_key);
        }
    }

    /**
     * Tap on the area around the phone row; bound only when contact_scheme_url is non-empty.
     */
    private void onContactSchemeClick(EnterpriseBasicInfo info, View v) {
        if (!SafeClickUtil.isValidClick()) {
            return;
        }
        AppNavigator.jump(context, info.contact_scheme_url);
    }

    /**
     * Dialing needs a non-common member. A common member gets the contact-info permission prompt
     * whatever the phone is. Otherwise an empty phone does nothing, and phone "12345" opens
     * "tel:12345" and reports the phone event.
     */
    private void onPhoneClick(String phone, View v) {
        if (!SafeClickUtil.isValidClick()) {
            return;
        }
        if (UserSession.isCommonMember()) {
            PermissionUtils.showPermissionLimit(context, "boolean_contact_info");
        } else if (!TextUtils.isEmpty(phone)) {
            SystemHelper.dialPhone(context, "tel:" + phone);
            Analytics.reportEvent(StatKeys.ENTERPRISE_BASIC_INFO, analyticsTag, "联系电话");
        }
    }

    /**
     * Fills the state row and the label flexbox. Labels are built and measured first, then added
     * only while they fit in two lines, with room left on line two for a trailing "more" label.
     */
    private void bindLabels(EnterpriseBasicInfo info, boolean listedClickable, ItemClickListener<Labelinfo> itemClickListener) {
        // hasText treats a whitespace-only name as missing, so a state of "  " hides the state
        // row.
        boolean hasState = info.state != null && hasText(info.state.name);
        deregistrationLayout.setVisibility(hasState ? View.VISIBLE : View.GONE);
        // Cleared first because the holder is reused. Without this, a state with no scheme_url
        // would keep the previous enterprise's listener.
        deregistrationLayout.setOnClickListener(null);
        if (hasState) {
            deregistrationView.setText(info.state.name);
            if (hasText(info.state.scheme_url)) {
                deregistrationLayout.setOnClickListener(v -> onStateClick(info, v));
            }
        }

        // Candidate labels go into a list in this order: state_label, former_name, each enterprise
        // type, then label_info.list. This order decides which labels are dropped when space runs
        // out.
        labelsLayout.removeAllViews();
        List<View> labelViews = new ArrayList<>();
        // state_label's listener shows its desc in a dialog when desc has text, and otherwise
        // falls through to itemClickListener.
        addLabelView(labelViews, info.state_label, listedClickable, (view, labelinfo) ->
                onLabelWithDesc(itemClickListener, view, labelinfo));
        addLabelView(labelViews, info.former_name, listedClickable, itemClickListener);
        if (info.enterprise_type_info_list != null) {
            for (EnterpriseBasicInfo.EnterpriseTypeInfo item : info.enterprise_type_info_list) {
                if (item == null || !hasText(item.name)) {
                    continue;
                }
                // Enterprise types are wrapped in a Labelinfo so they share addLabelView's styling
                // and click rules. Their type stays null, so they are clickable only with a
                // scheme_url or desc.
                Labelinfo labelinfo = new Labelinfo();
                labelinfo.name = item.name;
                labelinfo.tag_color_type = item.enterprise_type_color_type;
                labelinfo.scheme_url = item.scheme_url;
                addLabelView(labelViews, labelinfo, listedClickable, itemClickListener);
            }
        }
        if (info.label_info != null && info.label_info.list != null) {
            for (Labelinfo labelinfo : info.label_info.list) {
                addLabelView(labelViews, labelinfo, listedClickable, itemClickListener);
            }
        }

        // The "more" label is built only when label_info has a scheme_url, and it is always
        // appended last, even when every label fits.
        View moreView = null;
        if (info.label_info != null && hasText(info.label_info.scheme_url)) {
            moreView = inflateLabelView();
            TextView labelView = moreView.findViewById(R.id.tvLabel);
            labelView.setText(R.string.str_more);
            labelView.setBackgroundResource(R.drawable.bg_2dp_grey_bg);
            labelView.setTextColor(ResourceUtils.getColor(R.color.text_two_color_85000000, context));
            labelView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, ContextCompat.getDrawable(context, R.drawable.ic_right_more_gray), null);
            labelView.setOnClickListener(v -> onLabelMoreClick(info, labelView, v));
        }

        // Labels fill at most two lines; the second line keeps room for the "more" label.
        int lineIndex = 1;
        int lineWidth = 0;
        int moreWidth = moreView == null ? 0 : measureLabelWidth(moreView);
        // Example with labelMaxWidth 762, label widths 300, 300, 300, 200 and moreWidth 100. Line
        // one takes 300, then 600. The third label would make 900, so it opens line two at 300 and
        // is still added. The fourth makes 500, and 500 plus 100 is 600, so it fits. A label that
        // does not fit breaks the loop, and all later labels are dropped rather than moved to a
        // third line.
        for (View labelView : labelViews) {
            int labelWidth = measureLabelWidth(labelView);
            if (lineIndex == 1) {
                // The lineWidth > 0 check lets a single label wider than the limit take line one
                // by itself, instead of leaving line one empty.
                if (lineWidth > 0 && lineWidth + labelWidth > labelMaxWidth) {
                    lineIndex = 2;
                    lineWidth = labelWidth;
                } else {
                    lineWidth += labelWidth;
                }
                // Line one never subtracts moreWidth, and the label that opens line two is also
                // added without that check.
                labelsLayout.addView(labelView);
            } else {
                lineWidth += labelWidth;
                if (lineWidth + moreWidth > labelMaxWidth) {
                    break;
                }
                labelsLayout.addView(labelView);
            }
        }
        if (moreView != null) {
            labelsLayout.addView(moreView);
        }
    }

    /**
     * Inflates one styled label for a Labelinfo with a non-blank name and appends it to
     * labelViews; it does not attach the label to the layout. A null or blank label is skipped and
     * leaves no view.
     */
    private void addLabelView(List<View> labelViews, Labelinfo labelinfo, boolean listedClickable,
                              ItemClickListener<Labelinfo> itemClickListener) {
        if (labelinfo == null || !hasText(labelinfo.name)) {
            return;
        }
        View labelView = inflateLabelView();
        TextView labelNameView = labelView.findViewById(R.id.tvLabel);
        LabelColorType colorType = LabelColorType.getLabelTypeByColorType(labelinfo.tag_color_type);
        labelNameView.setText(labelinfo.name);
        LabelStyleUtils.setLabelStyle(labelNameView, 2.0f, colorType);
        // Clickability depends on type. LISTED follows listedClickable. FIVE_ARTICLE needs an org
        // id that can be parsed from scheme_url. HONOR needs an honor key in scheme_url. Any other
        // type needs a non-blank scheme_url or desc.
        boolean hasLabelInfo = "LISTED".equals(labelinfo.type) ? listedClickable :
                ("FIVE_ARTICLE".equals(labelinfo.type) ?
                        EnterpriseLabelHelper.parseFiveArticlesOrgId(labelinfo.scheme_url) != null :
                        ("HONOR".equals(labelinfo.type) ?
                                EnterpriseLabelHelper.hasHonorKey(labelinfo.scheme_url) :
                                hasText(labelinfo.scheme_url) || hasText(labelinfo.desc)));
        // The arrow icon is chosen apart from clickability. It shows for any non-empty scheme_url,
        // or for a LISTED label when listedClickable is true. So a label with only desc is
        // clickable without an arrow, and a FIVE_ARTICLE label with no org id shows an arrow but
        // gets no listener.
        if (CommonUtils2.isEmpty(labelinfo.scheme_url)) {
            if ("LISTED".equals(labelinfo.type) && listedClickable) {
                LabelStyleUtils.setLabelIcon(labelNameView, 4.0f, R.drawable.ic_right_more_gray, colorType);
            }
        } else {
            LabelStyleUtils.setLabelIcon(labelNameView, 4.0f, R.drawable.ic_right_more_gray, colorType);
        }
        if (hasLabelInfo) {
            labelNameView.setOnClickListener(v -> onLabelClick(itemClickListener, labelinfo, v));
        }
        labelViews.add(labelView);
    }

    private View inflateLabelView() {
        // Inflated against labelsLayout with attachToRoot false, so the view gets flexbox layout
        // params but is added only if the width check in bindLabels allows it.
        return LayoutInflater.from(context).inflate(R.layout.item_enterprise_label, labelsLayout, false);
    }

    /**
     * Measures with UNSPECIFIED both ways, so the width is the label's natural one-line width. A
     * 120 px label returns 120 plus itemSpacing.
     */
    private int measureLabelWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth() + itemSpacing;
    }

    /**
     * Resets both listeners before binding, because the row is reused. Text is link-colored with a
     * scheme URL and grey without one. A long press copies the raw value only when that value is
     * non-empty.
     */
    private void bindLinkText(TextView view, String value, String schemeUrl, String analyticTitle) {
        view.setOnClickListener(null);
        view.setOnLongClickListener(null);
        view.setText(value);
        boolean hasLink = !TextUtils.isEmpty(schemeUrl);
        view.setTextColor(ResourceUtils.getColor(hasLink ? linkColorRes : greyColorRes, context));
        view.setBackgroundResource(R.drawable.bg_enterprise_contact_link);
        if (hasLink) {
            view.setOnClickListener(v -> onLinkClick(schemeUrl, analyticTitle, v));
        }
        if (!TextUtils.isEmpty(value)) {
            view.setOnLongClickListener(v -> {
                CommonUtils2.copyToClipboard(value);
                return true;
            });
        }
    }

    /**
     * Resets the phone row to its no-phone state, then shows one number and, when there are more,
     * a count that links to the full list.
     */
    private void bindContactNumbers(EnterpriseBasicInfo info) {
        EnterpriseBasicInfo.ContactNumberAllInfo info1 = info.contact_number_all_info;
        telephoneLayout.setVisibility(View.VISIBLE);
        telephoneView.setOnClickListener(null);
        telephoneView.setOnLongClickListener(null);
        telephoneAllView.setOnClickListener(null);
        telephoneView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        // Defaults come first: no-phone text in grey, no end icon, count hidden. The code below
        // changes them only when the data allows.
        telephoneView.setText(context.getString(R.string.enterprise_detail_no_phone));
        telephoneView.setTextColor(ResourceUtils.getColor(greyColorRes, context));
        telephoneAllView.setVisibility(View.GONE);
        // The surrounding click area follows its own scheme URL and is bound even when
        // contact_number_all_info is null.
        if (!CommonUtils2.isEmpty(info.contact_scheme_url)) {
            telephoneClickArea.setOnClickListener(view -> onContactSchemeClick(info, view));
        } else {
            telephoneClickArea.setOnClickListener(null);
        }
        if (info1 == null) {
            return;
        }
        // The first limit_number_list entry wins. Only if that is empty and the info is not
        // limited is the first number_list entry used. With limited true and an empty limit list,
        // no phone is shown.
        String phone = null;
        if (!CommonUtils2.isEmptyList(info1.limit_number_list)) {
            phone = info1.limit_number_list.get(0);
        }
        if (TextUtils.isEmpty(phone) && !info1.limited && !CommonUtils2.isEmptyList(info1.number_list)) {
            phone = info1.number_list.get(0);
        }
        if (!TextUtils.isEmpty(phone)) {
            telephoneView.setText(phone);
            telephoneView.setTextColor(ResourceUtils.getColor(linkColorRes, context));
            // A limited number gets the hidden-number icon at its end. An open number gets no icon
            // and also gets the text style applied below.
            telephoneView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, info1.limited ? ContextCompat.getDrawable(context, R.drawable.phone_num_hide) : null, null);
        }
        String phoneNumber = phone;
        View.OnClickListener clickListener = view -> onPhoneClick(phoneNumber, view);
        if (!TextUtils.isEmpty(phone)) {
            telephoneView.setOnClickListener(clickListener);
            if (!info1.limited) {
                CommonUtils2.applyTextStyle(telephoneView);
            }
        }
        // The count shows how many other numbers exist, so total 3 shows the more word followed by
        // 2. It also needs a scheme_url to jump to.
        if (info1.total > 1 && !TextUtils.isEmpty(info1.scheme_url)) {
            View.OnClickListener allClickListener = view -> onContactListClick(info1, view);
            setMoreCountText(telephoneAllView, info1.total - 1);
            telephoneAllView.setVisibility(View.VISIBLE);
            telephoneAllView.setOnClickListener(allClickListener);
        }
    }

    /**
     * Same member gate as onPhoneClick; the jump and the event happen only for non-common members.
     */
    private void onContactListClick(EnterpriseBasicInfo.ContactNumberAllInfo info1, View view) {
        if (!SafeClickUtil.isValidClick()) {
            return;
        }
        if (UserSession.isCommonMember()) {
            PermissionUtils.showPermissionLimit(context, "boolean_contact_info");
        } else {
            AppNavigator.jump(context, info1.scheme_url);
            Analytics.reportEvent(StatKeys.ENTERPRISE_BASIC_INFO, analyticsTag, "电话列表");
        }
    }

    /**
     * Appends count to the more word and colors only the count. The span runs from the more word's
     * length to the end, so count 12 colors the last two characters.
     */
    private void setMoreCountText(TextView view, int count) {
        String moreWord = context.getString(R.string.str_more);
        SpannableString builder = new SpannableString(moreWord + count);
        int start = moreWord.length();
        int end = builder.length();
        ForegroundColorSpan span = new ForegroundColorSpan(ResourceUtils.getColor(R.color.enterprise_contact_more_count, context));
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(builder);
    }

    /**
     * Every grid tap bound through setGuardedClick lands here after the throttle. With the remote
     * flag on and a fallback listener present, the fallback gets the tap with a null item and the
     * cell's own listener is skipped. Otherwise the cell's listener runs if there is one.
     */
    private void onGuardedClick(View.OnClickListener clickListener, View view) {
        if (!SafeClickUtil.isValidClick()) {
            return;
        }
        if (EnterpriseConfigManager.isExtraWebDialogEnabled() && fallbackClickListener != null) {
            fallbackClickListener.onItemClick(view, null);
        } else if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Reached only for labels that addLabelView found clickable. It forwards the tap first and
     * then reports the label name.
     */
    private void onLabelClick(ItemClickListener<Labelinfo> itemClickListener, Labelinfo labelinfo, View view) {
        if (!SafeClickUtil.isValidClick()) {
            return;
        }
        itemClickListener.onItemClick(view, labelinfo);
        trackClick(labelinfo.name);
    }

    private void onLinkClick(String url, String typeName, View view) {
        openSchemeAndTrack(url, typeName);
    }

    /**
     * Reads info.state again at tap time. The listener is set only when the state and its
     * scheme_url had text at bind.
     */
    private void onStateClick(EnterpriseBasicInfo info, View view) {
        if (SafeClickUtil.isValidClick()) {
            AppNavigator.jump(context, info.state.scheme_url);
        }
    }

    /**
     * Does not ask the throttle, because onLabelClick already did so before calling it.
     */
    private void onLabelWithDesc(ItemClickListener<Labelinfo> itemClickListener, View view, Labelinfo labelinfo) {
        if (hasText(labelinfo.desc)) {
            EnterpriseLabelHelper.showEnterpriseDescription(context, labelinfo.name, labelinfo.desc);
        } else {
            itemClickListener.onItemClick(view, labelinfo);
        }
    }

    /**
     * The event is named after the "more" label's displayed text.
     */
    private void onLabelMoreClick(EnterpriseBasicInfo info, TextView title, View view) {
        if (!SafeClickUtil.isValidClick()) {
            return;
        }
        AppNavigator.jump(context, info.label_info.scheme_url);
        trackClick(title.getText().toString());
    }

    /**
     * The empty URL is checked before the throttle, so a tap with nothing to open does not use up
     * a throttle check.
     */
    private void openSchemeAndTrack(String url, String typeName) {
        if (TextUtils.isEmpty(url) || !SafeClickUtil.isValidClick()) {
            return;
        }
        AppNavigator.jump(context, url);
        trackClick(typeName);
    }

    private void trackClick(String title) {
        Analytics.reportEvent(StatKeys.ENTERPRISE_BASIC_INFO, analyticsTag, title);
    }

    /**
     * Returns how many characters fit in about 1.5 lines, or 0 when no cut is needed. Example: a
     * 1080 px screen at density 3 gives 1080 - 84 = 996 px per line. Text measuring 2490 px gives
     * 2.5 lines, so a 200-character text cuts to 200 / 2.5 * 1.5 = 120.
     */
    private int calcIntroCutLength(TextView textView, String introduction) {
        float totalWidth = ScreenUtils.getDisplaySize(context).x - ScreenUtils.dp2px(context, 28.0f);
        float introWidth = textView.getPaint().measureText(introduction);
        float maxLine = introWidth / totalWidth;
        int cutLength = 0;
        // Text of up to 1.5 lines is shown whole and returns 0.
        if (maxLine > 1.5) {
            cutLength = (int) (introduction.length() / maxLine * 1.5);
        }
        return cutLength;
    }

    /**
     * A null view is ignored. A null listener is allowed and means the tap reaches only
     * fallbackClickListener.
     */
    private void setGuardedClick(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(v -> onGuardedClick(listener, v));
    }

    /**
     * The row is hidden when neither item exists, and the divider between the two items shows only
     * when both do.
     */
    private void updateCreditRow(boolean hasSocialCreditCode, boolean hasInvoice) {
        boolean showCreditRow = hasSocialCreditCode || hasInvoice;
        labelTopLayout.setVisibility(showCreditRow ? View.VISIBLE : View.GONE);
        creditCodeView.setVisibility(hasSocialCreditCode ? View.VISIBLE : View.GONE);
        invoiceView.setVisibility(hasInvoice ? View.VISIBLE : View.GONE);
        dividerView.setVisibility((hasSocialCreditCode && hasInvoice) ? View.VISIBLE : View.GONE);
    }

    private void setUpdateTime(String updateTimeDesc, String updateTime) {
        if (updateTimeView != null) {
            updateTimeView.setText(CommonUtils2.formatUpdateTime(updateTimeDesc, updateTime));
        }
    }

    /**
     * Unlike the isEmpty checks used elsewhere, this treats a whitespace-only string as empty.
     */
    private static boolean hasText(String value) {
        return value != null && TextUtils.getTrimmedLength(value) > 0;
    }

    /**
     * Looks up every child view once and derives pixel widths from the current screen size. These
     * are not recomputed on later binds.
     */
    public EnterpriseBasicViewHolder(@NonNull View view, String analyticsTag,
                              ItemClickListener<EnterpriseBasicInfo> infoClickListener, int introExpandState,
                              ItemClickListener<EnterpriseBasicInfo> fallbackClickListener) {
        super(view);
        this.context = view.getContext();
        this.infoClickListener = infoClickListener;
        this.introExpandState = introExpandState;
        this.fallbackClickListener = fallbackClickListener;
        iconLayout = view.findViewById(R.id.llIcon);
        iconLayout.setVisibility(View.VISIBLE);
        // The large icon container is hidden and the small head view is used instead, with its
        // text size set to 20f.
        view.findViewById(R.id.rlIcon).setVisibility(View.GONE);
        headView = view.findViewById(R.id.rlIconSmall);
        updateTimeView = view.findViewById(R.id.tvUpdateTime);
        updateLabelView = view.findViewById(R.id.tvUpdateLabel);
        headView.setTextSize(20f);
        nameView = view.findViewById(R.id.tvEnterpriseName);
        monitorButton = view.findViewById(R.id.monitor_button);
        introView = view.findViewById(R.id.tvIntroduction);
        labelsLayout = view.findViewById(R.id.flbox_label);
        deregistrationLayout = view.findViewById(R.id.llDeregistration);
        deregistrationView = view.findViewById(R.id.tvDeregistration);
        telephoneLayout = view.findViewById(R.id.llTelephone);
        telephoneView = view.findViewById(R.id.tvTelephone);
        telephoneAllView = view.findViewById(R.id.tvTelephoneAll);
        telephoneClickArea = view.findViewById(R.id.telWhite);
        basicList = view.findViewById(R.id.llEnterpriseBasicList);
        basicExtraList = view.findViewById(R.id.llEnterpriseBasicExtraList);
        webView = view.findViewById(R.id.tvWeb);
        mailView = view.findViewById(R.id.tvMail);
        addressView = view.findViewById(R.id.tvAddress);
        addressMoreView = view.findViewById(R.id.tvAddressMore);
        addressLayout = view.findViewById(R.id.address_layout);
        int screenWidth = ScreenUtils.getDisplaySize(context).x;
        // On a 1080 px screen at density 3 this is 1080 - 318 = 762 px, the limit used in
        // bindLabels.
        labelMaxWidth = screenWidth - ScreenUtils.dp2px(context, 106f);
        itemSpacing = ScreenUtils.dp2px(context, 4f);
        labelTopLayout = view.findViewById(R.id.llLabelTop);
        creditCodeView = view.findViewById(R.id.tvUnifiedSocialCreditCode);
        invoiceView = view.findViewById(R.id.tvLabelInvoice);
        dividerView = view.findViewById(R.id.viewDividerRight);
        this.analyticsTag = analyticsTag;
    }

    /**
     * Refills every part of the row from info, resetting listeners and visibility as it goes so
     * nothing from an earlier enterprise survives.
     */
    public void bindEnterprise(EnterpriseBasicInfo info, boolean listedClickable, ItemClickListener<Labelinfo> itemClickListener) {
        // A null info leaves the row showing whatever it last bound.
        if (info == null) {
            return;
        }

        // When already monitored, the button shows monitor_false on a light blue background;
        // otherwise it shows monitor_true in white on solid blue. Either way, taps go to
        // infoClickListener through onMonitorClick.
        if (info.dynamic_monitor_info != null && info.dynamic_monitor_info.is_monitor()) {
            monitorButton.setText(R.string.monitor_false);
            monitorButton.setBackgroundResource(R.drawable.bg_4dp_10005dd0_bg);
            monitorButton.setTextColor(context.getResources().getColor(R.color.color_005DD0));
        } else {
            monitorButton.setText(R.string.monitor_true);
            monitorButton.setBackgroundResource(R.drawable.bg_005dd0_radius_4);
            monitorButton.setTextColor(context.getResources().getColor(R.color.text_white_no_dark_ffffff));
        }

        monitorButton.setOnClickListener(v -> onMonitorClick(info, v));

        if (CommonUtils2.isEmpty(info.enterprise_name)) {
            nameView.setText(R.string.str_unknown);
        } else {
            nameView.setText(info.enterprise_name);
        }
        CommonUtils2.applyTextStyle(nameView);

        // The head tap does not ask the throttle, unlike most other taps.
        headView.bindHead(info.icon, info.enterprise_name, false, R.drawable.bg_defalut_enterprise_name, R.drawable.bg_head_view_white_4dp, v -> notifyInfoClick(info, v));

        setUpdateTime(info.update_time_desc, info.update_seconds);
        updateTimeView.setOnClickListener(v -> onUpdateTimeClick(info, v));
        updateLabelView.setOnClickListener(v -> onUpdateLabelClick(info, v));

        bindLabels(info, listedClickable, itemClickListener);

        // The credit code and invoice decide together whether the row and its divider show.
        boolean hasSocialCreditCode = !CommonUtils2.isEmpty(info.unified_social_credit_code);
        updateCreditRow(hasSocialCreditCode, info.has_invoice);
        if (hasSocialCreditCode) {
            creditCodeView.setText(info.unified_social_credit_code);
            // A long press copies the code; a short tap opens the popup.
            creditCodeView.setOnLongClickListener(v -> {
                CommonUtils2.copyToClipboard(info.unified_social_credit_code);
                return true;
            });
            creditCodeView.setOnClickListener(v -> showCreditCodeMenu(info, v));
        }
        if (info.has_invoice) {
            BasicInvoiceInfo invoiceInfo = info.invoice_info;
            if (invoiceInfo != null && !CommonUtils2.isEmpty(invoiceInfo.name)) {
                invoiceView.setText(invoiceInfo.name);
            } else {
                invoiceView.setText(R.string.str_has_invoice);
            }
            invoiceView.setOnClickListener(v -> onInvoiceClick(info, v));
        }

        introView.setOnClickListener(null);
        if (!CommonUtils2.isEmpty(info.enterprise_introduction)) {
            int oneListSize = 0;
            if (!CommonUtils2.isEmptyList(info.enterprise_introduction_list)) {
                oneListSize = info.enterprise_introduction_list.size();
            }
            // The prefix is added before full-width spaces, carriage returns and line feeds are
            // stripped, so the measured width includes the prefix.
            String introduction = "简介：" + info.enterprise_introduction.replaceAll("　", "").replaceAll("\r", "").replaceAll("\n", "");
            int maxLength = calcIntroCutLength(introView, introduction);
            // Plain text is used when there is at most one introduction item and the text fits in
            // 1.5 lines. Otherwise the detail suffix is added, after cutting the text if it is too
            // long. With two list items and short text, the full text still gets the suffix.
            if (oneListSize <= 1 && maxLength <= 0) {
                introView.setText(introduction);
            } else {
                introduction = maxLength > 0 ? introduction.substring(0, maxLength) : introduction;
                StringBuilder introStr = new StringBuilder(introduction);
                int endLen = introStr.length();
                introStr.append("...详情");
                SpannableString string = new SpannableString(introStr.toString());
                // endLen + 5 covers the five characters of the appended suffix, three dots and two
                // more, and colors them as a link.
                string.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_005DD0, context)), endLen, endLen + 5,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                introView.setText(string);
                introView.setOnClickListener(v -> onIntroClick(info, v));

                // Runs only when the throttle accepts the call. If it rejects, the flag stays 1
                // and a later bind tries again.
                if (introExpandState == 1 && SafeClickUtil.isValidClick()) {
                    introExpandState = 0;
                    if (infoClickListener != null) {
                        // 回传给view
                        infoClickListener.onItemClick(introView, info);
                    }
                }
            }
        } else {
            introView.setText("简介：--");
        }

        // Both grids are emptied on every bind, and their cells are inflated fresh each time.
        basicList.removeAllViews();
        basicExtraList.removeAllViews();

        if (!CommonUtils2.isEmptyList(info.enterprise_basic_list)) {
            basicList.setFlexWrap(FlexWrap.WRAP);
            int screenWidth = ScreenUtils.getDisplaySize(context).x;
            // Content width is the screen width less 28dp; each cell gets a share of it.
            int marginPadding = (int) (screenWidth - ScreenUtils.dp2px(context, 28f));

            for (int i = 0; i < info.enterprise_basic_list.size(); i++) {
                EnterpriseBasicInfo.EnterpriseBasics basic = info.enterprise_basic_list.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_enterprise_basic_info_ll, basicList, false);
                View divider = view.findViewById(R.id.divider);
                if (i == 0) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                // Shares go by column in rows of three. Indices 1, 4 and 7 get 0.4 of
                // marginPadding and the rest get 0.3, so a full row sums to 1.0. With 996 px that
                // is 298, 398 and 298.
                if (i % 3 == 1) {
                    layoutParams.a((int) (marginPadding * 0.4));
                } else {
                    layoutParams.a((int) (marginPadding * 0.3));
                }
                view.setLayoutParams(layoutParams);
                TextView infoTitle = view.findViewById(R.id.tvEnterpriseBasicInfotitle);
                // A missing key or value shows the unknown placeholder. A value is blue and
                // clickable only when it has a scheme_url.
                String basicTitle = basic.enterprise_basic_key;
                if (CommonUtils2.isEmpty(basicTitle)) {
                    basicTitle = "未知";
                }
                infoTitle.setText(basicTitle);

                TextView infoValue = view.findViewById(R.id.tvEnterpriseBasicInfo);
                if (!CommonUtils2.isEmpty(basic.enterprise_basic_value)) {
                    infoValue.setText(basic.enterprise_basic_value);
                    CommonUtils2.applyTextStyle(infoValue);
                    if (!CommonUtils2.isEmpty(basic.scheme_url)) {
                        infoValue.setTextColor(ResourceUtils.getColor(R.color.color_005DD0, context));
                        infoValue.setOnClickListener(v -> onBasicClick(basic, infoTitle, v));
                    } else {
                        infoValue.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
                    }
                } else {
                    infoValue.setText("未知");
                    infoValue.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
                }
                basicList.addView(view);
            }
        }

        if (!CommonUtils2.isEmptyList(info.enterprise_basic_extra_list)) {

            basicExtraList.setFlexWrap(FlexWrap.WRAP);
            int screenWidth = ScreenUtils.getDisplaySize(context).x;
            int marginPadding = (int) (screenWidth - ScreenUtils.dp2px(context, 28f));

            for (int i = 0; i < info.enterprise_basic_extra_list.size(); i++) {
                EnterpriseBasicInfo.EnterpriseBasicExtra extra = info.enterprise_basic_extra_list.get(i);
                View view;
                // Three or more extra cells use the "more" layout; one or two cells use the "less"
                // layout.
                if (info.enterprise_basic_extra_list.size() >= 3) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_enterprise_basic_extra_more, basicExtraList, false);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.item_enterprise_basic_extra_less, basicExtraList, false);
                }

                View divider = view.findViewById(R.id.divider);
                if (i == 0) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }

                FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                // Shares sum to 1.0 for each count: two cells get 0.5 each; three get 0.3, 0.4,
                // 0.3; four get 0.3, 0.18, 0.25, 0.27. With one cell, or five or more, the params
                // keep the values from the inflated layout.
                if (info.enterprise_basic_extra_list.size() == 2) {
                    layoutParams.a((int) (marginPadding * 0.5));
                } else if (info.enterprise_basic_extra_list.size() == 3) {
                    if (i == 1) {
                        layoutParams.a((int) (marginPadding * 0.4));
                    } else {
                        layoutParams.a((int) (marginPadding * 0.3));
                    }
                } else if (info.enterprise_basic_extra_list.size() == 4) {
                    if (i == 0) {
                        layoutParams.a((int) (marginPadding * 0.3));
                    } else if (i == 1) {
                        layoutParams.a((int) (marginPadding * 0.18));
                    } else if (i == 2) {
                        layoutParams.a((int) (marginPadding * 0.25));
                    } else if (i == 3) {
                        layoutParams.a((int) (marginPadding * 0.27));
                    }
                }
                view.setLayoutParams(layoutParams);

                TextView infoTitle = view.findViewById(R.id.tvEnterpriseBasicInfotitle);
                TextView rightTitle = view.findViewById(R.id.tvEnterpriseBasicExtraTitleRight);
                String basicTitle = extra.enterprise_basic_key;
                if (CommonUtils2.isEmpty(basicTitle)) {
                    basicTitle = "未知";
                }
                infoTitle.setText(basicTitle);

                String rightTitleTxt = extra.after_key_content;
                if (!CommonUtils2.isEmpty(rightTitleTxt)) {
                    rightTitle.setVisibility(View.VISIBLE);
                    rightTitle.setText(rightTitleTxt);
                } else {
                    rightTitle.setVisibility(View.GONE);
                }

                TextView infoValue = view.findViewById(R.id.tvEnterpriseBasicInfo);
                ImageView ivLimited = view.findViewById(R.id.ivLimited);
                // A non-empty vip_limit hides the value and shows a lock instead: lock_vip when it
                // equals MemberGrade.VIP's value, lock_svip for any other value.
                if (!CommonUtils2.isEmpty(extra.vip_limit)) {
                    infoValue.setVisibility(View.GONE);
                    ivLimited.setImageResource(
                            MemberGrade.VIP.getValue().equals(extra.vip_limit) ? R.drawable.lock_vip : R.drawable.lock_svip);
                    ivLimited.setVisibility(View.VISIBLE);
                    setGuardedClick(ivLimited, v -> onExtraLockClick(extra, v));
                } else {
                    if (!CommonUtils2.isEmpty(extra.enterprise_basic_value)) {
                        infoValue.setText(extra.enterprise_basic_value);
                        if (!CommonUtils2.isEmpty(extra.after_value_icon)) {
                            // The icon loads asynchronously into the end drawable of this cell's
                            // value view. A failed load leaves the value without an icon.
                            Glide.with(context).load(extra.after_value_icon).into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    infoValue.setCompoundDrawablesWithIntrinsicBounds(null, null, resource, null);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });
                        }
                        CommonUtils2.applyTextStyle(infoValue);
                        if (!CommonUtils2.isEmpty(extra.scheme_url)) {
                            infoValue.setTextColor(ResourceUtils.getColor(R.color.color_005DD0, context));
                            setGuardedClick(infoValue, v -> onBasicExtraClick(extra, infoTitle, v));
                        } else {
                            infoValue.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
                            // Even without a scheme_url the value gets a guarded click, so when
                            // the fallback is on the tap still reaches fallbackClickListener.
                            setGuardedClick(infoValue, null);
                        }
                    } else {
                        infoValue.setText("未知");
                        infoValue.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
                    }
                }
                basicExtraList.addView(view);
            }
            // The whole extra grid is also guarded with no listener of its own, so taps outside
            // the cells do something only when the fallback path is on.
            setGuardedClick(basicExtraList, null);
        }

        // The contact and link rows clear their own old listeners; the address row does so in the
        // lines below.
        bindContactNumbers(info);
        bindLinkText(webView, info.web_site, info.web_site_scheme_url, "官网");
        bindLinkText(mailView, info.email, info.email_scheme_url, "邮箱");
        addressView.setOnClickListener(null);
        addressView.setOnLongClickListener(null);
        addressMoreView.setOnClickListener(null);
        addressMoreView.setVisibility(View.GONE);
        EnterpriseBasicInfo.AddressInfo addressInfo = info.address_info;
        // An empty address hides the whole address layout. The count link also needs total above 1
        // and a more_scheme_url.
        boolean hasAddress = addressInfo != null && !TextUtils.isEmpty(addressInfo.address);
        addressLayout.setVisibility(hasAddress ? View.VISIBLE : View.GONE);
        if (hasAddress) {
            addressView.setText(addressInfo.address);
            addressView.setTextColor(ResourceUtils.getColor(TextUtils.isEmpty(addressInfo.scheme_url) ? greyColorRes : linkColorRes, context));
            CommonUtils2.applyTextStyle(addressView);
            if (!TextUtils.isEmpty(addressInfo.scheme_url)) {
                addressView.setOnClickListener(v -> onAddressClick(addressInfo, v));
            }
        }
        if (hasAddress && addressInfo.total > 1 && !TextUtils.isEmpty(addressInfo.more_scheme_url)) {
            setMoreCountText(addressMoreView, addressInfo.total - 1);
            addressMoreView.setVisibility(View.VISIBLE);
            addressMoreView.setOnClickListener(v -> onMoreAddressClick(addressInfo, v));
        }
    }

    /**
     * Forwards to infoClickListener only when the throttle accepts the tap.
     */
    private void onMonitorClick(EnterpriseBasicInfo info, View v) {
        if (SafeClickUtil.isValidClick()) {
            infoClickListener.onItemClick(v, info);
        }
    }
}
