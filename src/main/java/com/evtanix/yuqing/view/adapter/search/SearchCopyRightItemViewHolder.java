package com.evtanix.yuqing.view.adapter.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchCopyRightInfo;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.widget.YqRoundHeadView;

import java.util.List;

public class SearchCopyRightItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * May be null, in which case taps do nothing.
     */
    private OnItemActionListener itemClickListener;

    public SearchCopyRightItemViewHolder(@NonNull View itemView, OnItemActionListener itemClickListener) {
        super(itemView);
        this.itemClickListener = itemClickListener;
    }

    public void bind(SearchCopyRightInfo.ItemsDTO itemsDTO, int position, String keyword) {
        // The lambda keeps the position passed at bind time, not the holder's position at tap
        // time.
        itemView.setOnClickListener(v -> onItemClick(position, itemsDTO, v));
        TextView name = itemView.findViewById(R.id.copyright_name);
        TextView num = itemView.findViewById(R.id.copyright_num);
        TextView date = itemView.findViewById(R.id.copyright_date);
        TextView type = itemView.findViewById(R.id.copyright_type);

        // Without a DTO or source every field and the avatar show "--". Otherwise each field shows "--"
        // when empty and highlights keyword.
        if (itemsDTO != null && itemsDTO.getSource() != null) {
            name.setText(SpanUtils.highlight(R.color.color_F0330D, keyword, SearchParamHelper.firstNonEmpty(itemsDTO.getSource().getName(), "--")));
            CommonUtils2.enableCopyOnLongClick(name);
            name.setOnClickListener(v -> onNameClick(position, itemsDTO, v));
            num.setText(SpanUtils.highlight(R.color.color_F0330D, keyword, SearchParamHelper.firstNonEmpty(itemsDTO.getSource().getRegister_num(), "--")));
            date.setText(SpanUtils.highlight(R.color.color_F0330D, keyword, SearchParamHelper.firstNonEmpty(getCompanyNames(itemsDTO), "--")));
            // Uses record_date first, then registration_approval_date, then "--".
            type.setText(SpanUtils.highlight(R.color.color_F0330D, keyword, !CommonUtils2.isEmptyString(itemsDTO.getSource().getRecord_date()) ? itemsDTO.getSource().getRecord_date() : (!CommonUtils2.isEmptyString(itemsDTO.getSource().getRegistration_approval_date()) ? itemsDTO.getSource().getRegistration_approval_date() : "--")));
            YqRoundHeadView img = itemView.findViewById(R.id.copyright_image);
            img.setDefaultAvatar("", SearchParamHelper.firstNonEmpty(getCompanyNames(itemsDTO), "--"), Boolean.FALSE, R.drawable.bg_defalut_search_name_icon);
        } else {
            name.setText("--");
            // The name stays clickable with no data, so the listener can receive a null DTO.
            name.setOnClickListener(v -> onNameClick(position, itemsDTO, v));
            num.setText("--");
            date.setText("--");
            type.setText("--");
            YqRoundHeadView img = itemView.findViewById(R.id.copyright_image);
            img.setDefaultAvatar("", "--", Boolean.FALSE, R.drawable.bg_defalut_search_name_icon);
        }
    }

    /**
     * Called only when getSource() is non-null. A list is joined with commas and no spaces, so
     * ["A","B"] gives "A,B", and each element is cast to String. An empty list, or a null or empty
     * string, gives "".
     */
    private String getCompanyNames(SearchCopyRightInfo.ItemsDTO itemsDTO) {
        if (itemsDTO.getSource().getCompany_name() instanceof List) {
            List nameList = (List) itemsDTO.getSource().getCompany_name();
            if (CommonUtils2.isEmptyCollection(nameList)) {
                return "";
            } else {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < nameList.size(); i++) {
                    if (i == nameList.size() - 1) {
                        sb.append((String) nameList.get(i));
                    } else {
                        sb.append((String) nameList.get(i));
                        sb.append(",");
                    }
                }
                return sb.toString();
            }
        } else {
            String name = (String) itemsDTO.getSource().getCompany_name();
            if (CommonUtils2.isEmptyString(name)) {
                return "";
            } else {
                return name;
            }
        }
    }

    private void onItemClick(int position, SearchCopyRightInfo.ItemsDTO itemsDTO, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemAction(position, itemsDTO);
        }
    }

    /**
     * Same callback and arguments as a whole-row tap, so the two taps are handled the same way.
     */
    private void onNameClick(int postion, SearchCopyRightInfo.ItemsDTO itemsDTO, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemAction(postion, itemsDTO);
        }
    }

}
