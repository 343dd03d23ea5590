/*
 * Presents an enterprise's name, logo and a list of titled introduction sections in a dialog
 * placed at the bottom of the screen. newInstance packs the list, name, logo url and org id into
 * arguments, and onCreate unpacks them. onStart sizes the window. initDialog builds the header,
 * then inflates one row per non-null section. Rich-text content in each row becomes clickable
 * spans that open a scheme page and post an event tagged with the org id.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseBasicInfo;
import com.evtanix.yuqing.cbas.CbasUtils;
import com.evtanix.yuqing.cbas.RazorID;
import com.evtanix.yuqing.utils.Activities;
import com.evtanix.yuqing.utils.YqCommonUtils;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.RoundImageView;
import com.evtanix.yuqing.widget.richtext.RichTextHelper;

import java.util.ArrayList;

public class EnterpriseIntroDialog extends BaseDialog {
    private LinearLayout mLLContent;
    private ArrayList<EnterpriseBasicInfo.EnterpriseIntro> mList;
    private String name;
    private String url;
    /**
     * Starts as an empty string, but onCreate overwrites it with the argument value, which can be
     * null.
     */
    private String org_id = "";

    public static EnterpriseIntroDialog newInstance(ArrayList<EnterpriseBasicInfo.EnterpriseIntro> list, String name, String url, String org_id) {
        EnterpriseIntroDialog dialog = new EnterpriseIntroDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("org_id", org_id);
        bundle.putString("url", url);
        // The list elements must be Parcelable for putParcelableArrayList to accept the list.
        bundle.putParcelableArrayList("list", list);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mList = bundle.getParcelableArrayList("list");
            name = bundle.getString("name");
            url = bundle.getString("url");
            org_id = bundle.getString("org_id");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, once the dialog window exists. It passes full width, wrapping height,
        // bottom gravity and the share dialog animation style to resizeDialog.
        resizeDialog(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.share_dialog_animation);
    }

    @Nullable
    @Override
    public View initDialog(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_enterprise_info, container, false);
        mLLContent = (LinearLayout) rootView.findViewById(R.id.llContent);
        ImageView close = (ImageView) rootView.findViewById(R.id.close);
        close.setOnClickListener(v -> dismissAllowingStateLoss());
        TextView tvName = (TextView)rootView.findViewById(R.id.tvEnterpriseName);
        RoundImageView roundImageView = (RoundImageView) rootView.findViewById(R.id.ivEnterpriseIcon);
        TextView tvIcon = (TextView)rootView.findViewById(R.id.tvEnterpriseIcon);
        // With a logo url, the letter placeholder is hidden and Glide loads the image. Without
        // one, the branch below shows the name's first character on the name background.
        if (!YqCommonUtils.isEmpty(url)) {
            tvIcon.setVisibility(View.GONE);
            roundImageView.setOnClickListener(v -> {
                if (!YqCommonUtils.isEmpty(url)) {
                // Opens the logo at full width in EnterPriseIconDialog, shown through the child
                // fragment manager so it belongs to this dialog.
                EnterPriseIconDialog.newInstance(url).show(getChildFragmentManager(), "EnterPriseIconDialog");
                }
            });
            DrawableRequestBuilder<String> request = Glide.with(mContext).load(url).error(R.drawable.bg_defalut_enterprise_icon);
            request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                    // On a failed load, this shows the same placeholder as the no-url branch and
                    // removes the logo click, so a broken url does not open the large view.
                    tvIcon.setVisibility(View.VISIBLE);
                    // Only names of two or more characters get a letter: "ABC" shows "A", while a
                    // one-character name leaves the text as the layout set it.
                    if (name != null && name.length() > 1) {
                        tvIcon.setText(name.substring(0, 1));
                    }
                    roundImageView.setBackgroundResource(R.drawable.bg_defalut_enterprise_name);
                    roundImageView.setOnClickListener(null);
                    // Returning false lets Glide continue its own failure handling, which puts the
                    // error drawable into the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                    // Returning false lets Glide put the loaded drawable into the view as usual.
                    return false;
                }
            });
            request.into(roundImageView);
        } else {
            tvIcon.setVisibility(View.VISIBLE);
            if (name != null && name.length() > 1) {
                tvIcon.setText(name.substring(0, 1));
            }
            roundImageView.setBackgroundResource(R.drawable.bg_defalut_enterprise_name);
        }
        tvName.setText(name);
        // A null or empty list leaves the content area with no rows.
        if (!YqCommonUtils.isEmpty(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                EnterpriseBasicInfo.EnterpriseIntro enterpriseIntro = mList.get(i);
                // Null entries are skipped, so they produce no row at all.
                if (null != enterpriseIntro) {
                    // Inflated with the container so the row gets its layout params, but attached
                    // only later by addView.
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_enterprise_info, mLLContent, false);
                    TextView tvTitile = (TextView) itemView.findViewById(R.id.tvTitile);
                    tvTitile.setText(enterpriseIntro.introduction_title);
                    TextView tvDetail = (TextView) itemView.findViewById(R.id.tvDetail);
                    if (!YqCommonUtils.isEmpty(enterpriseIntro.introduction_content)) {
                        // Full-width ideographic spaces are removed and a line break is added
                        // after every Chinese full stop, so "甲。乙。" becomes "甲。\n乙。\n".
                        String str = enterpriseIntro.introduction_content.replaceAll("　", "").replaceAll("。", "。\n");
                        ArrayList list = RichTextHelper.parseRichText(str);
                        // If parsing yields nothing, or processRichtext returns false, the detail
                        // text stays as the layout left it.
                        if (list.size() > 0) {
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                            boolean processResult = RichTextHelper.processRichtext(mContext, spannableStringBuilder, list, scheme -> {
                                // Each link tap first opens the scheme page, then records an event
                                // with the scheme and "_orgid_" plus the id. For example, id 42
                                // gives "_orgid_42", and a null id gives "_orgid_null".
                                Activities.startSchemePage(mContext, scheme);
                                CbasUtils.postEnterpriseSchemeEvent(RazorID.APP_ENTERPRISE_DETAIL_INTRO_DIA, scheme, "_orgid_" + org_id);
                            });
                            if (processResult) {
                                tvDetail.setText(spannableStringBuilder);
                                // LinkMovementMethod is what makes the clickable spans respond to
                                // taps.
                                tvDetail.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                    }
                    // Rows are appended in list order, including rows whose detail text was never
                    // set.
                    mLLContent.addView(itemView);
                }
            }
        }
        return rootView;
    }
}
