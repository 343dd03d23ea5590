/*
 * Renders one stock card: the holder fills a title header with name, code, price and a rise/fall
 * line whose colours and background follow the sign of the rise/fall value, then shows source and
 * description text. A nested three-column grid lists key/value rows. The inner StockInfoAdapter
 * reads the holder's stockList directly, so bindData refills that list before calling
 * notifyDataSetChanged. The description link is shown only when a scheme URL exists, and tapping
 * it opens that URL through AppNavigator.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.StockNewInfo;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ContextExtensionsKt;
import com.evtanix.yuqing.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseStockViewNewHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView stockNameCodeView;
    private TextView priceView;
    private TextView riseFailView;
    private RecyclerView stockInfoList;
    private TextView dataSourceView;
    private TextView descView;
    private TextView descInfoView;
    private Context context;

    private StockInfoAdapter stockAdapter;

    /**
     * Backing list shared with StockInfoAdapter. It is cleared and refilled in place rather than
     * reassigned, so the adapter always reads the same instance.
     */
    private List<StockNewInfo.StockListInfo> stockList = new ArrayList<>();

    private LinearLayout titleLayout;
    private String pageTag = "";
    private boolean bound = false;

    public EnterpriseStockViewNewHolder(@NonNull View itemView, String pageTag) {
        super(itemView);
        context = itemView.getContext();
        titleLayout = itemView.findViewById(R.id.llStockInfoTitle);

        nameView = itemView.findViewById(R.id.tvName);
        stockNameCodeView = itemView.findViewById(R.id.tvStockNameCode);
        priceView = itemView.findViewById(R.id.tvPrice);
        riseFailView = itemView.findViewById(R.id.tvRiseFailInfo);
        dataSourceView = itemView.findViewById(R.id.tvDataSource);
        descView = itemView.findViewById(R.id.tvStockDesc);
        descInfoView = itemView.findViewById(R.id.tvStockDescInfo);

        stockInfoList = itemView.findViewById(R.id.rcStockInfoList);
        // Three key/value cells per row, so the size of stockList sets the row count; for example,
        // 7 entries give 3 rows.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        stockInfoList.setLayoutManager(manager);
        stockAdapter = new StockInfoAdapter();
        stockInfoList.setAdapter(stockAdapter);
        this.pageTag = pageTag;
    }

    /**
     * Null input returns early and leaves the views showing whatever the previous bind set, which
     * matters when the holder is recycled.
     */
    public void bindData(StockNewInfo newInfo) {
        if (newInfo == null) {
            return;
        }

        if (!bound) {
            bound = true;
        }

        nameView.setText(CommonUtils2.isEmptyString(newInfo.title) ? "--" : newInfo.title);
        stockNameCodeView.setText(CommonUtils2.isEmptyString(newInfo.stock_name_code) ? "--" : newInfo.stock_name_code);

        // The line is built as the value plus an optional rate in parentheses, with riseFallSymbol
        // in front of both. The symbol starts as "+" and is cleared for zero or negative values.
        StringBuffer riseFallBuffer = new StringBuffer();
        String riseFallSymbol = "+";
        // Each branch sets both text colours and the header background, so a recycled holder never
        // keeps a previous card's colours. Example: risefall "1.2" with rate "0.8" gives
        // "+1.2(+0.8%)" in the up colour, while "-1.2" with "-0.8" gives "-1.2(-0.8%)".
        if (!CommonUtils2.isEmptyString(newInfo.risefall)) {
            float riseFall = Float.parseFloat(newInfo.risefall);
            if (riseFall > 0) {
                priceView.setTextColor(ResourceUtils.getColor(R.color.color_F0330D, context));
                riseFailView.setTextColor(ResourceUtils.getColor(R.color.color_F0330D, context));
                newInfo.risefall.startsWith("+");
                titleLayout.setBackgroundResource(R.drawable.bg_6dp_stock_up_bg);
            } else if (riseFall == 0) {
                riseFallSymbol = "";
                titleLayout.setBackgroundResource(R.drawable.bg_6dp_stock_peace_bg);
                priceView.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
                riseFailView.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
            } else {
                riseFallSymbol = "";
                priceView.setTextColor(ResourceUtils.getColor(R.color.color_0B975C, context));
                riseFailView.setTextColor(ResourceUtils.getColor(R.color.color_2DAD3A, context));
                titleLayout.setBackgroundResource(R.drawable.bg_6dp_stock_down_bg);
            }
            riseFallBuffer.append(riseFallSymbol);
            riseFallBuffer.append(newInfo.risefall);
        } else {
            riseFallBuffer.append("--");
            priceView.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
            riseFailView.setTextColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, context));
            titleLayout.setBackgroundResource(R.drawable.bg_6dp_stock_peace_bg);
        }

        if (!CommonUtils2.isEmptyString(newInfo.risefall_rate)) {
            riseFallBuffer.append("(");
            riseFallBuffer.append(riseFallSymbol);
            riseFallBuffer.append(newInfo.risefall_rate);
            riseFallBuffer.append("%)");
        }

        priceView.setText(CommonUtils2.isEmptyString(newInfo.price) ? "--" : newInfo.price);
        riseFailView.setText(riseFallBuffer.toString());

        dataSourceView.setText(CommonUtils2.isEmptyString(newInfo.data_source) ? "--" : newInfo.data_source);

        // When no description is sent, this falls back to a string resource rather than to "--".
        if (!CommonUtils2.isEmptyString(newInfo.desc)){
            descView.setText(newInfo.desc);
        }else {
            descView.setText(R.string.str_source_from_new_report);
        }

        // Hiding the link when there is no scheme URL also covers recycling, because the view is
        // made visible again only in this branch.
        if (!CommonUtils2.isEmptyString(newInfo.scheme_url)){
            descInfoView.setClickable(true);
            descInfoView.setVisibility(View.VISIBLE);
            descInfoView.setOnClickListener(v -> openScheme(newInfo, v));
        }else {
            descInfoView.setVisibility(View.GONE);
        }

        // Cleared even when the new list is empty or missing, so the grid then shows no cells
        // instead of the previous card's entries.
        stockList.clear();
        if (!CommonUtils2.isEmptyCollection(newInfo.list)) {
            stockList.addAll(newInfo.list);
        }
        stockAdapter.notifyDataSetChanged();
    }

    private void openScheme(StockNewInfo stockNewInfo, View v){
        AppNavigator.openScheme(context, stockNewInfo.scheme_url);
    }

    /**
     * Static, so it holds no reference to the outer holder; it only fills the key and value views
     * of one grid cell.
     */
    private static class StockInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView keyView;
        private TextView valueView;

        public StockInfoViewHolder(@NonNull View containerView) {
            super(containerView);
            keyView = containerView.findViewById(R.id.tvKey);
            valueView = containerView.findViewById(R.id.tvValue);
        }

        /**
         * Null entries are skipped, which leaves the cell's earlier text in place. An empty
         * value_color resets the default colour; otherwise the string goes to Color.parseColor,
         * which accepts forms such as "#RRGGBB".
         */
        public void bind(StockNewInfo.StockListInfo info) {
            if (info != null) {
                keyView.setText(CommonUtils2.isEmptyString(info.name) ? "--" : info.name);
                valueView.setText(CommonUtils2.isEmptyString(info.value) ? "--" : info.value);

                if (CommonUtils2.isEmptyString(info.value_color)){
                    valueView.setTextColor(ContextExtensionsKt.getColorCompat(itemView.getContext(),
                        R.color.text_one_color_D1000000));
                }else {
                    valueView.setTextColor(Color.parseColor(info.value_color));
                }
            }
        }
    }

    /**
     * An inner, non-static class, so it can read stockList and context from the enclosing holder.
     * It has a single view type.
     */
    class StockInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return stockList != null ? stockList.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            StockInfoViewHolder holder = (StockInfoViewHolder) viewHolder;
            StockNewInfo.StockListInfo stockInfo = stockList.get(i);
            if (stockInfo != null) {
                holder.bind(stockInfo);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflated against the parent but not attached, as RecyclerView requires.
            View view = LayoutInflater.from(context).inflate(R.layout.item_enterprise_detail_new_stock_info_list, viewGroup, false);
            return new StockInfoViewHolder(view);
        }
    }
}
