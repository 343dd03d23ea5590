/*
 * Binds an EnterpriseBasicInfo model to the header card of an enterprise detail list: the name,
 * avatar and monitor button, the status, a two-row strip of labels, the former-name, credit-code
 * and invoice row, a shortened introduction, two flex grids of key/value facts, the phone, the key
 * contact, the website, the email and the address. The adapter builds the holder once with its
 * views, listeners and an intro auto-expand flag, then calls bind for each model. bind fills each
 * section in turn and sets click lambdas that capture the model. Many handlers first pass
 * RateLimiter.allow, then either open a scheme URL through AppNavigator and record an EventTracker
 * click tagged with pageName, or hand the view and model to clickListener.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.BasicInvoiceInfo;
import com.evtanix.yuqing.bean.EnterpriseBasicInfo;
import com.evtanix.yuqing.bean.LabelColorType;
import com.evtanix.yuqing.bean.Labelinfo;
import com.evtanix.yuqing.bean.user.MemberGrade;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SystemHelper;
import com.evtanix.yuqing.utils.TextViewUtils;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.utils.appconfig.EnterDialogPrefs;
import com.evtanix.yuqing.view.dialog.enterprise.UnifiedSocialCreditCodePopup;
import com.evtanix.yuqing.widget.YqRoundHeadView;

/**
 * 企业详情基础信息控件
 */
class EnterpriseBasicInfoViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    /**
     * Set from the constructor argument. When it is 1, the next bind that shortens the
     * introduction fires clickListener once on its own and resets this to 0, so later binds of
     * this holder don't fire again.
     */
    private int introAutoExpand;
    /**
     * Colour resource for values that lead somewhere when tapped.
     */
    private final int companyColorRes = R.color.color_005DD0;
    /**
     * Colour resource for empty or non-clickable website, email, address and contact values.
     */
    private final int grayColorRes = R.color.text_three_color_52000000;
    /**
     * Receives the view and model for clicks that this holder doesn't route itself: monitor,
     * avatar, update time and label, email, invoice, introduction and limited phone numbers. Some
     * callers check it for null and others don't.
     */
    private final ItemClickListener<EnterpriseBasicInfo> clickListener;
    /**
     * Used only by onGuardedClick. When the extra-web-dialog preference is on, it takes clicks on
     * the extra grid in place of their own action, and it is called with a null item.
     */
    private final ItemClickListener<EnterpriseBasicInfo> guardListener;
    private LinearLayout iconLayout;
    private final YqRoundHeadView headView;
    private AppCompatTextView updateTimeView;
    private AppCompatTextView updateLabelView;
    private final TextView nameView;
    private final TextView monitorButton;
    private final TextView introView;
    private final FlexboxLayout labelContainer;
    private LinearLayout deregistrationLayout;
    private AppCompatTextView deregistrationView;
    private final LinearLayout telephoneLayout;
    private final TextView telephoneView;
    private final TextView telephoneAllView;
    private final View telephoneClickArea;
    private final LinearLayout relationshipLayout;
    private final TextView relationshipView;
    private final TextView relationshipSuffixView;
    private final View companyClickArea;
    private final FlexboxLayout basicInfoContainer;
    private final FlexboxLayout basicExtraContainer;
    private final TextView webView;
    private final TextView mailView;
    private final TextView addressView;
    /**
     * Width budget for one row of the label strip: display width minus 106dp. For example, a
     * 1080px screen at density 3 gives 1080 - 318 = 762px.
     */
    private final int maxLabelWidth;
    /**
     * 4dp gap added to each label's measured width when rows are filled, for example 12px at
     * density 3.
     */
    private final int labelSpacing;
    private LinearLayout topLabelLayout;
    private AppCompatTextView formerNameView;
    private AppCompatTextView creditCodeView;
    private AppCompatTextView invoiceView;
    private View dividerLeft;
    private View dividerRight;
    /**
     * Page name passed as the page argument of every EventTracker.trackOrgClick call in this
     * holder.
     */
    private final String pageName;

    /**
     * Looks up every child view once. It shows the llIcon block, hides rlIcon and sets the head
     * view's text size. It also computes the label row width and spacing from the current display
     * size, so these stay fixed for the holder's lifetime.
     */
    public EnterpriseBasicInfoViewHolder(@NonNull View itemView, String analytics, ItemClickListener<EnterpriseBasicInfo> clickListener, int enterprise_introduction_expand, ItemClickListener<EnterpriseBasicInfo> guardListener) {
        super(itemView);
        this.context = itemView.getContext();

        this.clickListener = clickListener;
        this.introAutoExpand = enterprise_introduction_expand;
        this.guardListener = guardListener;

        iconLayout = itemView.findViewById(R.id.llIcon);
        iconLayout.setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.rlIcon).setVisibility(View.GONE);
        this.headView = itemView.findViewById(R.id.rlIconSmall);
        updateTimeView = itemView.findViewById(R.id.tvUpdateTime);
        updateLabelView = itemView.findViewById(R.id.tvUpdateLabel);
        this.headView.setTextSize(20f);

        this.nameView = itemView.findViewById(R.id.tvEnterpriseName);
        this.monitorButton = itemView.findViewById(R.id.monitor_button);
        this.introView = itemView.findViewById(R.id.tvIntroduction);
        this.labelContainer = itemView.findViewById(R.id.flbox_label);
        deregistrationLayout = itemView.findViewById(R.id.llDeregistration);
        deregistrationView = itemView.findViewById(R.id.tvDeregistration);
        this.telephoneLayout = itemView.findViewById(R.id.llTelephone);
        this.telephoneView = itemView.findViewById(R.id.tvTelephone);
        this.telephoneAllView = itemView.findViewById(R.id.tvTelephoneAll);
        this.telephoneClickArea = itemView.findViewById(R.id.telWhite);
        this.relationshipLayout = itemView.findViewById(R.id.llRelationship);
        this.relationshipView = itemView.findViewById(R.id.tvRelationship);
        this.relationshipSuffixView = itemView.findViewById(R.id.tvRelationshipSuffix);
        this.companyClickArea = itemView.findViewById(R.id.compayWhite);
        this.basicInfoContainer = itemView.findViewById(R.id.llEnterpriseBasicList);
        this.basicExtraContainer = itemView.findViewById(R.id.llEnterpriseBasicExtraList);
        this.webView = itemView.findViewById(R.id.tvWeb);
        this.mailView = itemView.findViewById(R.id.tvMail);
        this.addressView = itemView.findViewById(R.id.tvAddress);
        maxLabelWidth = ScreenUtils.getDisplaySize(context).x - ScreenUtils.dpToPx(context, 106f);
        labelSpacing = ScreenUtils.dpToPx(context, 4f);
        topLabelLayout = itemView.findViewById(R.id.llLabelTop);
        formerNameView = itemView.findViewById(R.id.tvLabelFormerName);
        creditCodeView = itemView.findViewById(R.id.tvUnifiedSocialCreditCode);
        invoiceView = itemView.findViewById(R.id.tvLabelInvoice);
        dividerLeft = itemView.findViewById(R.id.viewDividerLeft);
        dividerRight = itemView.findViewById(R.id.viewDividerRight);
        this.pageName = analytics;
    }

    private void onMailClick(EnterpriseBasicInfo enterpriseBasicInfo, View view) {
        // The email is only logged. Opening it is left to clickListener, which receives the email
        // view.
        Log.d("EnterpriseBasicInfoView", "bindView: " + enterpriseBasicInfo.email);
        if (clickListener != null) {
            clickListener.onItemClick(view, enterpriseBasicInfo);
        }
    }

    private void onUpdateTimeClick(EnterpriseBasicInfo dataBean, View view) {
        clickListener.onItemClick(view, dataBean);
    }

    private void onAddressClick(EnterpriseBasicInfo enterpriseBasicInfo, View view) {
        // Opens the address scheme. bind sets this listener only when address_info and its
        // scheme_url are non-empty.
        AppNavigator.openScheme(context, enterpriseBasicInfo.address_info.scheme_url);
        EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, "公司地址");
    }

    private void onUpdateLabelClick(EnterpriseBasicInfo model, View view) {
        clickListener.onItemClick(view, model);
    }

    /**
     * Registered only when the state has a non-empty name. Throttled by RateLimiter before it
     * opens the state's scheme.
     */
    private void onDeregistrationClick(EnterpriseBasicInfo model, View view) {
        if (RateLimiter.allow()) {
            AppNavigator.openScheme(context, model.state.scheme_url);
        }
    }

    /**
     * Handler for the trailing "more" label. bind creates that label only when
     * label_info.scheme_url is non-empty.
     */
    private void onMoreLabelClick(EnterpriseBasicInfo enterpriseBasicInfo, View view) {
        Log.d("EnterpriseBasicInfoView", "bindView: " + enterpriseBasicInfo.label_info.scheme_url);
        AppNavigator.openScheme(context, enterpriseBasicInfo.label_info.scheme_url);
        EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, "更多");
    }

    private void onEnterpriseTypeClick(EnterpriseBasicInfo.EnterpriseTypeInfo typeInfo, View view) {
        AppNavigator.openScheme(context, typeInfo.scheme_url);
        EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, typeInfo.name);
    }

    /**
     * The scheme opens only when clickListener is non-null, although the listener itself isn't
     * called. The tracked text is whatever formerNameView shows, which is the label name or the
     * default string.
     */
    private void onFormerNameClick(Labelinfo labelinfo, View view) {
        if (RateLimiter.allow()) {
            if (clickListener != null) {
                EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, formerNameView.getText().toString());
                AppNavigator.openScheme(context, labelinfo.scheme_url);
            }
        }
    }

    /**
     * Shows the credit-code popup anchored below creditCodeView. Nothing happens unless the
     * holder's context is an AppCompatActivity, because the popup needs an activity.
     */
    private void onCreditCodeClick(EnterpriseBasicInfo model, View view) {
        if (RateLimiter.allow()) {
            if (context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity) context;
                UnifiedSocialCreditCodePopup basicPopupWindow = new UnifiedSocialCreditCodePopup(activity, model.unified_social_credit_code);
                basicPopupWindow.showAsDropDown(creditCodeView);
            }
        }
    }

    /**
     * Tapping the contact name opens relationship_scheme_url when it is set. This differs from the
     * suffix and the surrounding area, which use scheme_url through openSchemeUrl.
     */
    private void onRelationshipClick(EnterpriseBasicInfo.RelationshipInfo relationshipInfo, View view) {
        if (RateLimiter.allow()) {
            if (!TextUtils.isEmpty(relationshipInfo.relationship_scheme_url)) {
                AppNavigator.openScheme(context, relationshipInfo.relationship_scheme_url);
                EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, "主要人脉");
            }
        }
    }

    private void onRelationshipSuffixClick(EnterpriseBasicInfo.RelationshipInfo relationshipInfo, View view) {
        openSchemeUrl(relationshipInfo.scheme_url);
    }

    private void onRelationshipAreaClick(EnterpriseBasicInfo.RelationshipInfo relationshipInfo, View view) {
        openSchemeUrl(relationshipInfo.scheme_url);
    }

    /**
     * Returns how many characters fit in about 1.5 lines of the intro view, or 0 when the whole
     * text fits. The ratio of text width to line width is taken as a line count, and the text
     * length is scaled by 1.5 / lines. For example, with a 996px line and 2490px of text there are
     * 2.5 lines, so a 200-character intro is cut to 200 / 2.5 * 1.5 = 120. The result assumes the
     * characters have roughly even widths.
     */
    private int getIntroCutLength(TextView introView, String intro) {
        float screenWidth = ScreenUtils.getDisplaySize(context).x - ScreenUtils.dpToPx(context, 28f);
        float multiNum = introView.getPaint().measureText(intro) / screenWidth;
        double maxLines = 1.5;
        if (multiNum > maxLines) {
            return (int) ((float) intro.length() / multiNum * maxLines);
        } else {
            return 0;
        }
    }

    /**
     * When the numbers are limited, the tap is routed like the "all numbers" tap, to
     * clickListener. Otherwise it dials the first number shown.
     */
    private void onTelephoneClick(EnterpriseBasicInfo.ContactNumberAllInfo contactNumberAllInfo, EnterpriseBasicInfo model, String firstPhone, View view) {
        if (RateLimiter.allow()) {
            // 是否限制
            boolean limitedNumber = contactNumberAllInfo.limited;
            if (limitedNumber) {
                onTelephoneListClick(view, model, contactNumberAllInfo);
            } else {
                SystemHelper.dialPhone(context, "tel:" + firstPhone);
                EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, "联系电话");
            }
        }
    }

    /**
     * Can only hide the three top labels and their row, never show them again, so a visible state
     * depends on the layout's defaults. Dividers follow the visible labels: left between the
     * former name and the next label, right between the credit code and the invoice. When
     * formerName is true and a divider's condition fails, that divider is left as it was.
     */
    private void updateTitleVisibility(boolean formerName, boolean creditCode, boolean invoice) {
        if (!formerName) {
            formerNameView.setVisibility(View.GONE);
        }
        if (!creditCode) {
            creditCodeView.setVisibility(View.GONE);
        }
        if (!invoice) {
            invoiceView.setVisibility(View.GONE);
        }
        if (!formerName && !creditCode && !invoice) {
            topLabelLayout.setVisibility(View.GONE);
        }
        if (formerName) {
            if (creditCode || invoice) {
                dividerLeft.setVisibility(View.VISIBLE);
            }
            if (creditCode && invoice) {
                dividerRight.setVisibility(View.VISIBLE);
            }
        } else {
            dividerLeft.setVisibility(View.GONE);
            if (creditCode && invoice) {
                dividerRight.setVisibility(View.VISIBLE);
            } else {
                dividerRight.setVisibility(View.GONE);
            }
        }
    }

    private void onTelephoneAllClick(EnterpriseBasicInfo model, EnterpriseBasicInfo.ContactNumberAllInfo numberAllInfo, View view) {
        if (RateLimiter.allow()) {
            onTelephoneListClick(view, model, numberAllInfo);
        }
    }

    /**
     * Hides the whole contact row when relationship_info is null. Otherwise the name shows "--"
     * when empty and is blue only when it has its own link.
     */
    private void bindRelationship(EnterpriseBasicInfo model) {
        EnterpriseBasicInfo.RelationshipInfo relationshipInfo = model.relationship_info;
        if (relationshipInfo != null) {
            relationshipLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(relationshipInfo.relationship_name)) {
                this.relationshipView.setText(relationshipInfo.relationship_name);
            } else {
                this.relationshipView.setText("--");
            }

            if (!TextUtils.isEmpty(relationshipInfo.relationship_scheme_url)) {
                this.relationshipView.setTextColor(ResourceUtils.getColor(R.color.color_005DD0, context));
            } else {
                this.relationshipView.setTextColor(ResourceUtils.getColor(R.color.text_three_color_52000000, context));
            }
            CommonUtils2.enableCopyOnLongClick(relationshipView);
            relationshipView.setOnClickListener(view -> onRelationshipClick(relationshipInfo, view));

            // The count suffix stays empty when total is 0 or less, so a zero count shows nothing.
            String countStr = "";
            if (relationshipInfo.total > 0) {
                countStr = String.format("" + context.getString(R.string.enterprise_detail_relationship_suffix_number), relationshipInfo.total);
            }
            this.relationshipSuffixView.setText(countStr);
            // Suffix and area listeners are only set when scheme_url is present, so on a recycled
            // holder any listeners set by an earlier bind stay in place.
            if (!TextUtils.isEmpty(relationshipInfo.scheme_url)) {
                this.relationshipSuffixView.setOnClickListener(view -> onRelationshipSuffixClick(relationshipInfo, view));
                this.companyClickArea.setOnClickListener(view -> onRelationshipAreaClick(relationshipInfo, view));
            }
        } else {
            relationshipLayout.setVisibility(View.GONE);
        }
    }

    private void onTelephoneAreaClick(EnterpriseBasicInfo model, EnterpriseBasicInfo.ContactNumberAllInfo numberAllInfo, View view) {
        if (RateLimiter.allow()) {
            onTelephoneListClick(view, model, numberAllInfo);
        }
    }

    /**
     * Hides the phone row when there is no contact info or the number list is empty. Only the
     * first number is shown.
     */
    private void bindTelephone(EnterpriseBasicInfo model) {
        EnterpriseBasicInfo.ContactNumberAllInfo contactNumberAllInfo = model.contact_number_all_info;
        if (contactNumberAllInfo == null || CommonUtils2.isEmptyCollection(contactNumberAllInfo.limit_number_list)) {
            this.telephoneLayout.setVisibility(View.GONE);
            return;
        } else {
            this.telephoneLayout.setVisibility(View.VISIBLE);
        }
        String firstPhone = contactNumberAllInfo.limit_number_list.get(0);
        // An empty first number shows "--" in gray and sets no listeners here.
        if (!TextUtils.isEmpty(firstPhone)) {
            telephoneView.setText(firstPhone);
            telephoneView.setTextColor(ResourceUtils.getColor(R.color.color_005DD0, context));

            // The hidden-number icon is placed in the end slot of the relative compound drawables,
            // and only for limited lists.
            Drawable leftDrawable = contactNumberAllInfo.limited ? ContextCompat.getDrawable(context, R.drawable.phone_num_hide) : null;
            telephoneView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, leftDrawable, null);
            this.telephoneView.setOnClickListener(view -> onTelephoneClick(contactNumberAllInfo, model, firstPhone, view));
            CommonUtils2.enableCopyOnLongClick(telephoneView);

            // Shows the "all numbers" text only for a positive total. Both it and the click area
            // open the number list.
            if (contactNumberAllInfo.total > 0) {
                this.telephoneAllView.setText(String.format(context.getString(R.string.enterprise_detail_telephone_all), contactNumberAllInfo.total));
            } else {
                this.telephoneAllView.setText("");
            }
            this.telephoneAllView.setOnClickListener(view -> onTelephoneAllClick(model, contactNumberAllInfo, view));
            telephoneClickArea.setOnClickListener(view -> onTelephoneAreaClick(model, contactNumberAllInfo, view));
        } else {
            telephoneView.setText("--");
            this.telephoneAllView.setText("");
            telephoneView.setTextColor(ResourceUtils.getColor(R.color.text_three_color_52000000, context));
        }
    }

    /**
     * Shared click gate for the extra grid. A rate-limited tap is dropped. If the extra-web-dialog
     * preference is on and guardListener exists, the tap goes to guardListener with a null item
     * and the given listener is skipped. Only then does the listener run, when it is non-null.
     */
    private void onGuardedClick(View.OnClickListener listener, View view) {
        if (!RateLimiter.allow()) {
            return;
        }
        if (EnterDialogPrefs.isEnterExtraWebDialogEnabled() && guardListener != null) {
            guardListener.onItemClick(view, null);
            return;
        }
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * The monitor button passes its toggle to clickListener. bind sets the button's text and style
     * from the model's current monitor state.
     */
    private void onMonitorClick(EnterpriseBasicInfo model, View view) {
        if (RateLimiter.allow()) {
            clickListener.onItemClick(view, model);
        }
    }

    /**
     * Used by both the contact suffix and the surrounding area, so both are tracked under the same
     * "人脉途径" key. Empty URLs are ignored after the rate check.
     */
    private void openSchemeUrl(String schemeUrl) {
        if (RateLimiter.allow() && !TextUtils.isEmpty(schemeUrl)) {
            AppNavigator.openScheme(context, schemeUrl);
            EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, "人脉途径");
        }
    }

    private void onHeadClick(EnterpriseBasicInfo model, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(view, model);
        }
    }

    /**
     * Does nothing for a null target. A null listener still installs the gate, so the tap can
     * reach guardListener even when it has no action of its own.
     */
    private void setGuardedClickListener(View target, View.OnClickListener listener) {
        if (target == null) {
            return;
        }
        target.setOnClickListener(view -> onGuardedClick(listener, view));
    }

    /**
     * Formats the update description and seconds through CommonUtils2. The view is null-checked
     * here, although bind sets a listener on it directly afterwards.
     */
    private void bindUpdateTime(String updateTimeDesc, String updateSeconds) {
        if (updateTimeView != null) {
            updateTimeView.setText(CommonUtils2.formatLastMonitorText(updateTimeDesc, updateSeconds));
        }
    }

    private void onInvoiceClick(EnterpriseBasicInfo model, View v) {
        if (RateLimiter.allow()) {
            if (clickListener != null) {
                EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, invoiceView.getText().toString());
                clickListener.onItemClick(v, model);
            }
        }

    }

    /**
     * Limited lists go to clickListener. Unlimited lists open the list scheme only when scheme_url
     * is non-empty, so an unlimited list without a URL ignores the tap.
     */
    private void onTelephoneListClick(View view, EnterpriseBasicInfo model, EnterpriseBasicInfo.ContactNumberAllInfo contactNumberAllInfo) {
        if (contactNumberAllInfo == null) {
            return;
        }
        if (contactNumberAllInfo.limited) {
            if (clickListener != null) {
                clickListener.onItemClick(view, model);
            }
        } else if (!TextUtils.isEmpty(contactNumberAllInfo.scheme_url)) {
            AppNavigator.openScheme(context, contactNumberAllInfo.scheme_url);
            EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, "电话列表");
        }
    }

    /**
     * Plain label tap. bind sets it only for labels that carry a scheme_url.
     */
    private void onLabelClick(Labelinfo labelinfo, View v) {
        Log.d("EnterpriseBasicInfoView", "bindView: " + labelinfo.scheme_url);
        if (RateLimiter.allow()) {
            AppNavigator.openScheme(context, labelinfo.scheme_url);
            EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, labelinfo.name);
        }
    }

    /**
     * Registered only when the introduction was shortened or has more than one entry, so the
     * "...详情" suffix means this handler exists.
     */
    private void onIntroClick(EnterpriseBasicInfo model, View v) {
        if (RateLimiter.allow()) {
            if (clickListener != null) {
                clickListener.onItemClick(v, model);
            }
        }
    }

    /**
     * Opens the basic fact's link. The tracked text is the key title shown beside the value, so
     * the event is labelled by the fact name, not by its value.
     */
    private void onBasicInfoClick(EnterpriseBasicInfo.EnterpriseBasics basicInfo, TextView title, View v) {
        if (RateLimiter.allow()) {
            RouterLogger.getInstance().debug("EnterpriseBasicInfoView", basicInfo.scheme_url);
            AppNavigator.openScheme(context, basicInfo.scheme_url);
            EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, title.getText().toString());
        }
    }

    /**
     * Checks membership for the permission key of the locked fact. It is reached only through the
     * guarded click, and only when the context is a FragmentActivity.
     */
    private void onVipLockClick(EnterpriseBasicInfo.EnterpriseBasicExtra extra, View view) {
        if (context instanceof FragmentActivity) {
            VipRestrictionUtils.checkAuthOnly((FragmentActivity) context, extra.permission_key);
        }
    }


    /**
     * Not rate-limited here, because setGuardedClickListener already checks RateLimiter before
     * this runs.
     */
    private void onBasicExtraClick(EnterpriseBasicInfo.EnterpriseBasicExtra basicExtra, TextView title, View v) {
        RouterLogger.getInstance().debug("EnterpriseBasicInfoView", basicExtra.scheme_url);
        AppNavigator.openScheme(context, basicExtra.scheme_url);
        EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, title.getText().toString());
    }

    /**
     * Uses openUrl with the raw web_site value rather than a scheme URL.
     */
    private void onWebsiteClick(EnterpriseBasicInfo dataBean, View v) {
        RouterLogger.getInstance().debug("EnterpriseBasicInfoView", "bindView: " + dataBean.web_site);
        AppNavigator.openUrl(context, dataBean.web_site);
        EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, pageName, "官网");
    }

    /**
     * Rebinds every section for a recycled holder. Containers are cleared and refilled, but some
     * views (deregistration, top labels, listeners on optional rows) are only updated in one
     * branch, so their earlier state can carry over. A null model leaves the previous binding
     * untouched.
     */
    public void bind(EnterpriseBasicInfo model) {
        if (model == null) {
            return;
        }

        // Already monitored shows the light button style and the monitor_false text. Otherwise it
        // shows the filled button with white text.
        if (model.dynamic_monitor_info != null && model.dynamic_monitor_info.is_monitor()) {
            monitorButton.setText(R.string.monitor_false);
            monitorButton.setBackgroundResource(R.drawable.bg_4dp_10005dd0_bg);
            monitorButton.setTextColor(context.getResources().getColor(R.color.color_005DD0));
        } else {
            monitorButton.setText(R.string.monitor_true);
            monitorButton.setBackgroundResource(R.drawable.bg_005dd0_radius_4);
            monitorButton.setTextColor(context.getResources().getColor(R.color.text_white_no_dark_ffffff));
        }


        monitorButton.setOnClickListener(v -> onMonitorClick(model, v));

        // An empty name shows the "unknown" string but is still passed unchanged to the avatar
        // below.
        if (CommonUtils2.isEmptyString(model.enterprise_name)) {
            nameView.setText(R.string.str_unknown);
        } else {
            nameView.setText(model.enterprise_name);
        }
        CommonUtils2.enableCopyOnLongClick(nameView);

        headView.setAvatar(
                model.icon,
                model.enterprise_name,
                false,
                R.drawable.bg_defalut_enterprise_name,
                R.drawable.bg_head_view_white_4dp,
                v -> onHeadClick(model, v)
        );
        bindUpdateTime(model.update_time_desc, model.update_seconds);
        updateTimeView.setOnClickListener(view -> onUpdateTimeClick(model, view));
        updateLabelView.setOnClickListener(view -> onUpdateLabelClick(model, view));

        // The status row is only made visible here, never hidden, and it needs a non-empty state
        // name.
        if (model.state != null) {
            if (!CommonUtils2.isEmptyString(model.state.name)) {
                deregistrationLayout.setVisibility(View.VISIBLE);
                deregistrationView.setText(model.state.name);
                deregistrationLayout.setOnClickListener(view -> onDeregistrationClick(model, view));
            }
        }
        // Label strip: enterprise-type labels first, then ordinary labels, then the optional
        // "more" label. Together they are limited to two rows of maxLabelWidth, with space kept
        // for "more" on row 2.
        labelContainer.removeAllViews();
        // Read before the labels are added and set back at the end, so that the container requests
        // a new layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) labelContainer.getLayoutParams();
        // "更多"标签
        View moreView = null;
        // Width reserved for the "more" label on row 2, with spacing included. It stays 0 when no
        // "more" label is created.
        int moreWidth = 0;
        if (model.label_info != null) {
            if (!CommonUtils2.isEmptyString(model.label_info.scheme_url)) {
                moreView = LayoutInflater.from(context).inflate(R.layout.item_enterprise_label, labelContainer, false);
                TextView tvLabel = moreView.findViewById(R.id.tvLabel);
                tvLabel.setBackgroundResource(R.drawable.bg_2dp_grey_bg);
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_right_more_gray), null);
                tvLabel.setTextColor(ResourceUtils.getColor(R.color.text_two_color_85000000, context));
                tvLabel.setText(R.string.str_more);
                tvLabel.setOnClickListener(view -> onMoreLabelClick(model, view));
                // (1 << 30) - 1 is the largest size a MeasureSpec can carry. With AT_MOST the
                // label measures to its natural width, which is used to fill rows.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                moreView.measure(widthMeasureSpec, widthMeasureSpec);
                moreWidth = labelSpacing + moreView.getMeasuredWidth();
            }
        }

        // Shared by the type and ordinary label loops, so ordinary labels continue on whichever
        // row and width the type labels reached.
        int currentRow = 1;
        int currentLineWidth = 0;

        // 企业类型标签
        if (model.enterprise_type_info_list != null && model.enterprise_type_info_list.size() > 0) {
            for (int i = 0; i < model.enterprise_type_info_list.size(); i++) {
                EnterpriseBasicInfo.EnterpriseTypeInfo typeInfo = model.enterprise_type_info_list.get(i);
                // Null or unnamed type entries are skipped and don't use any width.
                if (typeInfo != null && !CommonUtils2.isEmptyString(typeInfo.name)) {
                    View typeView = LayoutInflater.from(context).inflate(R.layout.item_enterprise_label, labelContainer, false);
                    TextView tvLabel = typeView.findViewById(R.id.tvLabel);
                    tvLabel.setText(typeInfo.name);
                    TextViewUtils.setLabelStyle(tvLabel, 2f, LabelColorType.getLabelTypeByColorType(typeInfo.enterprise_type_color_type));

                    // Linked types get the arrow style, which replaces the plain style set above.
                    if (!CommonUtils2.isEmptyString(typeInfo.scheme_url)) {
                        tvLabel.setOnClickListener(v -> onEnterpriseTypeClick(typeInfo, v));
                        TextViewUtils.setLabelStyleWithIcon(tvLabel, 4f, R.drawable.arrow_right_gray, LabelColorType.getLabelTypeByColorType(typeInfo.enterprise_type_color_type));
                    }

                    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                    typeView.measure(widthMeasureSpec, widthMeasureSpec);
                    int currentLabelWidth = labelSpacing + typeView.getMeasuredWidth();

                    // On row 1, the label that overflows is still added, and it starts row 2 with
                    // its own width. Example with a 762px budget and widths 212, 312 and 292: the
                    // totals are 212 and 524, then 816 > 762, so the third label opens row 2 at
                    // 292.
                    if (currentRow == 1) {
                        currentLineWidth += currentLabelWidth;
                        if (currentLineWidth > maxLabelWidth) {
                            currentRow = 2;
                            currentLineWidth = currentLabelWidth;
                            labelContainer.addView(typeView);
                        } else {
                            labelContainer.addView(typeView);
                        }
                    } else {
                        // On row 2 a label is added only if it and the "more" label both still
                        // fit. The break ends only this type loop, and ordinary labels are then
                        // tested against the same width.
                        if (currentLineWidth + currentLabelWidth + moreWidth > maxLabelWidth) {
                            break;
                        } else {
                            labelContainer.addView(typeView);
                            currentLineWidth += currentLabelWidth;
                        }
                    }
                }
            }
        }

        // The three flags decide which top-row labels and dividers show.
        boolean hasFormerName = model.former_name != null && !CommonUtils2.isEmptyString(model.former_name.name);
        boolean hasCreditCode = !CommonUtils2.isEmptyString(model.unified_social_credit_code);

        updateTitleVisibility(hasFormerName, hasCreditCode, model.has_invoice);

        if (hasFormerName) {
            // 曾用名
            Labelinfo labelinfo = model.former_name;
            TextViewUtils.setLabelStyle(formerNameView, 2f, LabelColorType.getLabelTypeByColorType(labelinfo.tag_color_type));
            if (!CommonUtils2.isEmptyString(labelinfo.name)) {
                formerNameView.setText(labelinfo.name);
            } else {
                formerNameView.setText(R.string.str_former_name_default);
            }
            formerNameView.setOnClickListener(v -> onFormerNameClick(labelinfo, v));
        }
        if (hasCreditCode) {
            creditCodeView.setText(model.unified_social_credit_code);
            // Returning true consumes the long press, so copying the code doesn't also trigger the
            // popup click.
            creditCodeView.setOnLongClickListener(v -> {
                CommonUtils2.copyToClipboard(model.unified_social_credit_code);
                return true;
            });
            creditCodeView.setOnClickListener(v -> onCreditCodeClick(model, v));
        }
        // An invoice without a name falls back to the default has-invoice text.
        if (model.has_invoice) {
            BasicInvoiceInfo invoiceInfo = model.invoice_info;
            if (invoiceInfo != null && !CommonUtils2.isEmptyString(invoiceInfo.name)) {
                invoiceView.setText(invoiceInfo.name);
            } else {
                invoiceView.setText(R.string.str_has_invoice);
            }
            invoiceView.setOnClickListener(v -> onInvoiceClick(model, v));
        }

        // 普通标签
        if (model.label_info != null && model.label_info.list != null && model.label_info.list.size() > 0) {
            // Entries aren't null-checked here, unlike the type labels.
            for (int i = 0; i < model.label_info.list.size(); i++) {
                Labelinfo labelinfo = model.label_info.list.get(i);
                View labelView = LayoutInflater.from(context).inflate(R.layout.item_enterprise_label, labelContainer, false);
                TextView tvLabel = labelView.findViewById(R.id.tvLabel);
                tvLabel.setText(labelinfo.name);

                TextViewUtils.setLabelStyle(tvLabel, 2f, LabelColorType.getLabelTypeByColorType(labelinfo.tag_color_type));
                if (!CommonUtils2.isEmptyString(labelinfo.scheme_url)) {
                    TextViewUtils.setLabelStyleWithIcon(tvLabel, 4f, R.drawable.ic_right_more_gray, LabelColorType.getLabelTypeByColorType(labelinfo.tag_color_type));
                    tvLabel.setOnClickListener(v -> onLabelClick(labelinfo, v));
                }

                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                labelView.measure(widthMeasureSpec, widthMeasureSpec);
                int currentLabelWidth = labelSpacing + labelView.getMeasuredWidth();

                // Same row-filling rule as the type labels. A label that overflows row 1 is always
                // added and opens row 2.
                if (currentRow == 1) {
                    currentLineWidth += currentLabelWidth;
                    if (currentLineWidth > maxLabelWidth) {
                        currentRow = 2;
                        currentLineWidth = currentLabelWidth;
                        labelContainer.addView(labelView);
                    } else {
                        labelContainer.addView(labelView);
                    }
                } else {
                    // The width is increased before the check, so the label that fails is counted
                    // even though the loop then stops.
                    currentLineWidth += currentLabelWidth;
                    if (currentLineWidth + moreWidth > maxLabelWidth) {
                        break;
                    } else {
                        labelContainer.addView(labelView);
                    }
                }
            }
        }

        // The "more" label is always added last, after whichever labels fit.
        if (moreView != null) {
            labelContainer.addView(moreView);
        }
        labelContainer.setLayoutParams(layoutParams);

        // Clears the intro listener first, because a recycled holder may still have one from a
        // shortened intro.
        introView.setOnClickListener(null);
        if (!CommonUtils2.isEmptyString(model.enterprise_introduction)) {


            // A list of more than one entry forces the "...详情" suffix even when the text fits.
            int introductionListSize = CommonUtils2.isEmptyCollection(model.enterprise_introduction_list) ? 0 : model.enterprise_introduction_list.size();

            // Removes ideographic spaces (U+3000), carriage returns and line feeds so the intro
            // measures as one run of text.
            String replaceAll = model.enterprise_introduction.replaceAll("\u3000", "");

            String replaceAll1 = replaceAll.replaceAll("\r", "");

            String replaceAll2 = replaceAll1.replaceAll("\n", "");

            String intro = "简介：" + replaceAll2;
            int introCutLength = getIntroCutLength(introView, intro);
            // When the text is cut, it keeps introCutLength characters of the prefixed text. When
            // it is only forced by the list size, it keeps the full text.
            if (introductionListSize > 1 || introCutLength > 0) {
                StringBuilder tempIntro = new StringBuilder();
                tempIntro.append(introCutLength > 0 ? intro.substring(0, introCutLength) : intro);

                // The suffix starts here. "...详情" is 5 characters, so the span below colours the
                // whole suffix blue.
                int indexStartDetail = tempIntro.length();
                tempIntro.append("...详情");

                SpannableString spannableString = new SpannableString(tempIntro.toString());
                spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_005DD0, context)),
                        indexStartDetail,
                        indexStartDetail + 5,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                introView.setText(spannableString);
                introView.setOnClickListener(view -> onIntroClick(model, view));
                // One-shot auto-expand. It fires only when the intro is clickable and the rate
                // limiter allows it, and it clears the flag first so rebinding doesn't repeat it.
                if (introAutoExpand == 1 && RateLimiter.allow()) {
                    introAutoExpand = 0;
                    if (clickListener != null) {
                        clickListener.onItemClick(introView, model);
                    }
                }

            } else {
                introView.setText(intro);
            }
        } else {
            this.introView.setText("简介：--");
        }
        // 基础信息
        basicInfoContainer.removeAllViews();

        // Both fact grids are cleared on every bind, so an empty list leaves its grid empty.
        basicExtraContainer.removeAllViews();
        if (!CommonUtils2.isEmptyCollection(model.enterprise_basic_list)) {
            basicInfoContainer.setFlexWrap(FlexWrap.WRAP);
            // Content width is the display width minus 28dp. The grid cells use fractions of this
            // value.
            int screenWidth = ScreenUtils.getDisplaySize(context).x - ScreenUtils.dpToPx(context, 28f);
            for (int i = 0; i < model.enterprise_basic_list.size(); i++) {
                EnterpriseBasicInfo.EnterpriseBasics enterpriseBasics = model.enterprise_basic_list.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.item_enterprise_basic_info_ll, basicInfoContainer, false);
                View dividerView = itemView.findViewById(R.id.divider);
                // The first cell has no leading divider. Every later cell shows one.
                if (i == 0) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
                FlexboxLayout.LayoutParams itemViewLayoutParams = (FlexboxLayout.LayoutParams) itemView.getLayoutParams();
                // Width pattern 0.3 / 0.4 / 0.3 repeats in groups of three and adds up to the full
                // content width. For example, with 996px the cells are 298, 398 and 298.
                if (i % 3 == 1) {
                    itemViewLayoutParams.setWidth(((int) (screenWidth * 0.4)));
                } else {
                    itemViewLayoutParams.setWidth(((int) (screenWidth * 0.3)));
                }
                itemView.setLayoutParams(itemViewLayoutParams);
                TextView tvKey = itemView.findViewById(R.id.tvEnterpriseBasicInfotitle);
                // Missing keys and values show "未知". Only non-empty values with a scheme_url are
                // blue and clickable.
                tvKey.setText(CommonUtils2.isEmptyString(enterpriseBasics.enterprise_basic_key) ? "未知" : enterpriseBasics.enterprise_basic_key);
                TextView tvValue = itemView.findViewById(R.id.tvEnterpriseBasicInfo);
                if (!CommonUtils2.isEmptyString(enterpriseBasics.enterprise_basic_value)) {
                    tvValue.setText(enterpriseBasics.enterprise_basic_value);
                    CommonUtils2.enableCopyOnLongClick(tvValue);
                    if (!CommonUtils2.isEmptyString(enterpriseBasics.scheme_url)) {
                        tvValue.setTextColor(ResourceUtils.getColor(companyColorRes, context));
                        tvValue.setOnClickListener(v -> onBasicInfoClick(enterpriseBasics, tvKey, v));
                    } else {
                        tvValue.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
                    }
                } else {
                    tvValue.setText("未知");
                    tvValue.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
                }
                basicInfoContainer.addView(itemView);
            }
        }
        // The extra grid sets widths by list size. With 2 items each gets 0.5. With 3 items they
        // get 0.3 / 0.4 / 0.3. With 4 items they get 0.3 / 0.18 / 0.25 / 0.27, which adds up to
        // 1.0. Other sizes keep the inflated layout's width.
        if (!CommonUtils2.isEmptyCollection(model.enterprise_basic_extra_list)) {
            basicExtraContainer.setFlexWrap(FlexWrap.WRAP);
            int screenWidth = ScreenUtils.getDisplaySize(context).x - ScreenUtils.dpToPx(context, 28f);
            for (int i = 0; i < model.enterprise_basic_extra_list.size(); i++) {
                EnterpriseBasicInfo.EnterpriseBasicExtra enterpriseBasicExtra = model.enterprise_basic_extra_list.get(i);
                View itemView;
                // Lists of three or more use the "more" item layout. Shorter lists use the "less"
                // layout.
                if (model.enterprise_basic_extra_list.size() >= 3) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_enterprise_basic_extra_more, basicExtraContainer, false);
                } else {
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_enterprise_basic_extra_less, basicExtraContainer, false);
                }

                View dividerView = itemView.findViewById(R.id.divider);
                if (i == 0) {
                    dividerView.setVisibility(View.GONE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }

                FlexboxLayout.LayoutParams itemViewLayoutParams = (FlexboxLayout.LayoutParams) itemView.getLayoutParams();
                if (model.enterprise_basic_extra_list.size() == 2) {
                    itemViewLayoutParams.setWidth(((int) (screenWidth * 0.5)));
                }
                if (model.enterprise_basic_extra_list.size() == 3) {
                    if (i == 1) {
                        itemViewLayoutParams.setWidth(((int) (screenWidth * 0.4)));
                    } else {
                        itemViewLayoutParams.setWidth(((int) (screenWidth * 0.3)));
                    }
                }
                if (model.enterprise_basic_extra_list.size() == 4) {
                    if (i == 0) {
                        itemViewLayoutParams.setWidth(((int) (screenWidth * 0.3)));
                    } else if (i == 1) {
                        itemViewLayoutParams.setWidth(((int) (screenWidth * 0.18)));
                    } else if (i == 2) {
                        itemViewLayoutParams.setWidth(((int) (screenWidth * 0.25)));
                    } else if (i == 3) {
                        itemViewLayoutParams.setWidth(((int) (screenWidth * 0.27)));
                    }
                }
                itemView.setLayoutParams(itemViewLayoutParams);

                TextView tvKey = itemView.findViewById(R.id.tvEnterpriseBasicInfotitle);
                TextView tvKeyRight = itemView.findViewById(R.id.tvEnterpriseBasicExtraTitleRight);
                tvKey.setText(CommonUtils2.isEmptyString(enterpriseBasicExtra.enterprise_basic_key) ? "未知" : enterpriseBasicExtra.enterprise_basic_key);

                // Optional text after the key is shown only when it is non-empty.
                if (!CommonUtils2.isEmptyString(enterpriseBasicExtra.after_key_content)) {
                    tvKeyRight.setVisibility(View.VISIBLE);
                    tvKeyRight.setText(enterpriseBasicExtra.after_key_content);
                } else {
                    tvKeyRight.setVisibility(View.GONE);
                }

                TextView tvValue = itemView.findViewById(R.id.tvEnterpriseBasicInfo);
                ImageView extraLimited = itemView.findViewById(R.id.ivLimited);

                // A VIP-locked fact hides its value and shows a lock. The plain VIP icon is used
                // only when vip_limit equals the VIP grade's value; any other non-empty value gets
                // the SVIP lock. Tapping the lock goes through the guard.
                if (!CommonUtils2.isEmptyString(enterpriseBasicExtra.vip_limit)) {
                    tvValue.setVisibility(View.GONE);
                    extraLimited.setImageResource(MemberGrade.VIP.getValue().equals(enterpriseBasicExtra.vip_limit) ? R.drawable.lock_vip : R.drawable.lock_svip);
                    extraLimited.setVisibility(View.VISIBLE);
                    setGuardedClickListener(extraLimited, v -> onVipLockClick(enterpriseBasicExtra, v));
                } else {
                    if (!CommonUtils2.isEmptyString(enterpriseBasicExtra.enterprise_basic_value)) {
                        tvValue.setText(enterpriseBasicExtra.enterprise_basic_value);

                        if (!CommonUtils2.isEmptyString(enterpriseBasicExtra.after_value_icon)) {
                            // Loads the trailing icon asynchronously into the value's end
                            // drawable. The empty onLoadCleared leaves the last drawable in place.
                            Glide.with(context)
                                    .load(enterpriseBasicExtra.after_value_icon)
                                    .into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                            tvValue.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }
                                    });
                        }

                        CommonUtils2.enableCopyOnLongClick(tvValue);
                        if (!CommonUtils2.isEmptyString(enterpriseBasicExtra.scheme_url)) {
                            tvValue.setTextColor(ResourceUtils.getColor(companyColorRes, context));
                            // Linked values open their scheme through the guard. Unlinked values
                            // still get the guard with no action, so a tap can reach
                            // guardListener.
                            setGuardedClickListener(tvValue, v -> onBasicExtraClick(enterpriseBasicExtra, tvKey, v));
                        } else {
                            tvValue.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
                            setGuardedClickListener(tvValue, null);
                        }
                    } else {
                        tvValue.setText("未知");
                        tvValue.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
                    }
                }
                basicExtraContainer.addView(itemView);
            }
            // Gives the whole grid container the same guard, with no action of its own.
            setGuardedClickListener(basicExtraContainer, null);
        }
        // Phone and contact rows are bound by their own methods, which also decide whether each
        // row is visible.
        bindTelephone(model);
        bindRelationship(model);
        // 网址
        webView.setText(model.web_site);
        // The website text is set even when empty. Only a non-empty site gets blue styling,
        // long-press copy and a click that opens it.
        if (!CommonUtils2.isEmptyString(model.web_site)) {
            webView.setTextColor(ResourceUtils.getColor(companyColorRes, context));
            webView.setBackgroundResource(R.drawable.bg_4dp_10005dd0_bg);
            webView.setOnLongClickListener(v -> {
                CommonUtils2.copyToClipboard(model.web_site);
                return true;
            });
            webView.setOnClickListener(view -> onWebsiteClick(model, view));
        } else {
            webView.setTextColor(ResourceUtils.getColor(grayColorRes, context));
            webView.setBackgroundResource(R.drawable.bg_4dp_grey_bg);
        }
        // 邮箱
        mailView.setText(model.email);
        // Same pattern as the website. A non-empty email gets long-press copy and passes taps to
        // clickListener through onMailClick.
        if (!CommonUtils2.isEmptyString(model.email)) {
            mailView.setTextColor(ResourceUtils.getColor(companyColorRes, context));
            mailView.setBackgroundResource(R.drawable.bg_4dp_10005dd0_bg);
            mailView.setOnLongClickListener(v -> {
                CommonUtils2.copyToClipboard(model.email);
                return true;
            });
            mailView.setOnClickListener(view -> onMailClick(model, view));
        } else {
            mailView.setBackgroundResource(R.drawable.bg_4dp_grey_bg);
            mailView.setTextColor(ResourceUtils.getColor(grayColorRes, context));
        }
        // 地址
        if (model.address_info != null && !CommonUtils2.isEmptyString(model.address_info.address)) {
            addressView.setText(model.address_info.address);
            // The address can always be copied. It is blue and opens a map or scheme only when
            // scheme_url is present.
            CommonUtils2.enableCopyOnLongClick(addressView);
            if (!CommonUtils2.isEmptyString(model.address_info.scheme_url)) {
                addressView.setTextColor(ResourceUtils.getColor(companyColorRes, context));
                addressView.setOnClickListener(view -> onAddressClick(model, view));
            } else {
                addressView.setTextColor(ResourceUtils.getColor(grayColorRes, context));
            }
        } else {
            addressView.setText("--");
            addressView.setTextColor(ResourceUtils.getColor(grayColorRes, context));
        }
    }
}
