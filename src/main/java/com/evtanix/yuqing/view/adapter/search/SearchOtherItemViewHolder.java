package com.evtanix.yuqing.view.adapter.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchTrademarkInfo;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.TextHighlightUtils;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.widget.YqRoundHeadView;

import java.util.List;

public class SearchOtherItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * The row's item view; every findViewById below searches only inside it.
     */
    private View rootView;
    private ItemClickListener listener;
    /**
     * Taken from the item view and used to resolve the label strings.
     */
    private Context context;

    public SearchOtherItemViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.rootView = itemView;
        this.listener = listener;
        this.context = itemView.getContext();
    }

    /**
     * The click listener is set before the null check, so a row with a null item or source still
     * reports clicks with this position, but none of its views are updated and they keep whatever
     * an earlier binding left there.
     */
    public void bindTrademark(SearchTrademarkInfo.ItemsDTO item, int position, String content) {
        rootView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, item);
            }
        });
        TextView trade_name = rootView.findViewById(R.id.trade_name);
        // Draws the name in synthetic bold through the paint, without needing a bold typeface.
        trade_name.getPaint().setFakeBoldText(true);
        TextView trade_num = rootView.findViewById(R.id.trade_num);
        TextView trade_date = rootView.findViewById(R.id.trade_date);
        TextView trade_type = rootView.findViewById(R.id.trade_type);
        TextView trade_person = rootView.findViewById(R.id.trade_person);

        // Label views beside the four value rows; their text is replaced per source type so one
        // layout serves each record kind.
        TextView tv1 = rootView.findViewById(R.id.trade_num_1);
        TextView tv2 = rootView.findViewById(R.id.trade_date_1);
        TextView tv3 = rootView.findViewById(R.id.trade_type_1);
        TextView tv4 = rootView.findViewById(R.id.trade_person_1);

        if (item != null && item.getSource() != null) {
            String name;
            // Made visible on every binding because the fallback branch hides this row and the
            // view may be recycled from such a row.
            rootView.findViewById(R.id.trade_person_2).setVisibility(View.VISIBLE);
            if (TextUtils.equals(item.getSource().getType(), "trademark")) {
                tv1.setText(context.getResources().getString(R.string.search_trademark_text1));
                tv2.setText(context.getResources().getString(R.string.search_trademark_text2));
                tv3.setText(context.getResources().getString(R.string.search_trademark_text3));
                tv4.setText(context.getResources().getString(R.string.search_trademark_text4));
                // Declared outside the branches because the chosen name is also passed to the head
                // view after them.
                name = "未知";
                if (!CommonUtils2.isEmpty(item.getSource().getName())) {
                    name = item.getSource().getName();
                }
                trade_name.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, name));
                String num = " --";
                if (!CommonUtils2.isEmpty(item.getSource().getRegister_num())) {
                    num = item.getSource().getRegister_num();
                }
                trade_num.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, num));
                String date = " --";
                // Only a positive publish_time is formatted; 0 or a negative value keeps " --".
                if (item.getSource().getPublish_time() > 0) {
                    date = DateUtils.formatDate(item.getSource().getPublish_time());
                }
                trade_date.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, date));
                String type = " --";
                // Both parts are needed; classification "25" and category "X" give "25", a fixed
                // suffix character, a space and "X", while either one empty keeps " --".
                if (!CommonUtils2.isEmpty(item.getSource().getTrademark_classification()) && !CommonUtils2.isEmpty(item.getSource().getCtgry_name())) {
                    type = item.getSource().getTrademark_classification() + "类 " + item.getSource().getCtgry_name();
                }
                trade_type.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, type));
                String person = " --";
                // " --" is passed as the fallback that getCompanyNames returns when no company
                // name is present.
                person = getCompanyNames(item, person);
                trade_person.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, person));
            } else if (TextUtils.equals(item.getSource().getType(), "patent")) {
                tv1.setText(context.getResources().getString(R.string.search_patent_text1));
                tv2.setText(context.getResources().getString(R.string.search_patent_text2));
                tv3.setText(context.getResources().getString(R.string.search_patent_text3));
                tv4.setText(context.getResources().getString(R.string.search_patent_text4));
                name = "未知";
                if (!CommonUtils2.isEmpty(item.getSource().getName())) {
                    name = item.getSource().getName();
                }
                trade_name.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, name));

                String num = " --";
                if (!CommonUtils2.isEmpty(item.getSource().getApplication_num())) {
                    num = item.getSource().getApplication_num();
                }
                trade_num.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, num));
                String date = " --";
                if (!CommonUtils2.isEmpty(item.getSource().getRegister_num())) {
                    date = item.getSource().getRegister_num();
                }
                trade_date.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, date));
                String type = " --";
                if (!CommonUtils2.isEmpty(item.getSource().getApplication_publication_date())) {
                    type = item.getSource().getApplication_publication_date();
                }
                trade_type.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, type));
                String person = " --";
                person = getCompanyNames(item, person);
                trade_person.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, person));

            } else {
                tv1.setText(context.getResources().getString(R.string.search_copright_text1));
                tv2.setText(context.getResources().getString(R.string.search_copright_text2));
                tv3.setText(context.getResources().getString(R.string.search_copright_text3));
                rootView.findViewById(R.id.trade_person_2).setVisibility(View.GONE);
                name = "未知";
                if (!CommonUtils2.isEmpty(item.getSource().getName())) {
                    name = item.getSource().getName();
                }
                trade_name.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, name));

                String num = " --";
                if (!CommonUtils2.isEmpty(item.getSource().getRegister_num())) {
                    num = item.getSource().getRegister_num();
                }
                trade_num.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, num));
                String date = " --";

                date = getCompanyNames(item, date);
                trade_date.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, date));
                String type = " --";
                // record_date is preferred; registration_approval_date is used only when
                // record_date is empty, and " --" stays when both are.
                if (!CommonUtils2.isEmpty(item.getSource().getRecord_date())) {
                    type = item.getSource().getRecord_date();
                } else if (!CommonUtils2.isEmpty(item.getSource().getRegistration_approval_date())) {
                    type = item.getSource().getRegistration_approval_date();
                }
                trade_type.setText(TextHighlightUtils.highlight(Color.parseColor("#FFF0330D"), content, type));
            }
            // Runs after every branch; the logo from getTrademark_logo is formatted by
            // CommonUtils2 and passed with the chosen name and a default drawable resource to the
            // head view.
            YqRoundHeadView imageHead = (YqRoundHeadView) rootView.findViewById(R.id.trade_image);
            String url = CommonUtils2.formatImageUrl(item.getSource().getTrademark_logo());
            imageHead.a(url, name, R.drawable.bg_defalut_search_name_icon);
        }
    }

    // Joins the company names with commas, or returns the fallback when there are none
    private String getCompanyNames(SearchTrademarkInfo.ItemsDTO item, String person) {

        // company_name is loosely typed: a List is joined with each element cast to String, and
        // any other value is cast to String directly.
        if (item.getSource().getCompany_name() instanceof List) {
            List list = (List) item.getSource().getCompany_name();
            if (!CommonUtils2.isEmptyList(list)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    // The last element gets no trailing comma, so ["A", "B", "C"] becomes "A,B,C";
                    // an empty list leaves the passed fallback unchanged.
                    if (i == list.size() - 1) {
                        stringBuilder.append((String) list.get(i));
                    } else {
                        stringBuilder.append((String) list.get(i));
                        stringBuilder.append(",");
                    }
                }
                person = stringBuilder.toString();
            }
        } else {
            String companyName = (String) item.getSource().getCompany_name();
            if (!CommonUtils2.isEmpty(companyName)) {
                person = companyName;
            }
        }
        return person;
    }
}
