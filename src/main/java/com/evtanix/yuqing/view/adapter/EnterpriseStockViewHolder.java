/*
 * Fills a stock quote card from a StockInfo: the name and code, the price, a change line built
 * from risefall and risefall_rate, and a block of market fields such as opening, high and low
 * prices, market values, P/E and turnover. The price and change colours follow the sign of
 * risefall, red when it is positive and color_0B975C otherwise, and go back to the layout's own
 * colours when risefall is empty. Every text field falls back to "--" when its value is empty.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.StockInfo;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;

/**
 *
 * description:股票信息
 *
 */
public class EnterpriseStockViewHolder extends RecyclerView.ViewHolder {
    private TextView nameCodeView;
    private TextView priceView;
    private TextView riseFailView;
    private TextView dataSourceView;
    private TextView updateTimeView;
    private TextView openingPriceView;
    private TextView highPriceView;
    private TextView lowestPriceView;
    private TextView marketValueView;
    private TextView cmarketValueView;
    private TextView peRatioView;
    private TextView turnoverRatioView;
    private TextView turnoverQuantityView;
    private TextView turnoverAmountView;
    private Context context;
    /**
     * These colours are captured from the layout at construction, before any bind recolours the
     * views. They let a reused holder get its own colours back when risefall is empty.
     */
    private ColorStateList defaultPriceColors;
    private ColorStateList defaultRiseFailColors;

    public EnterpriseStockViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        nameCodeView = itemView.findViewById(R.id.tvStockNameCode);
        priceView = itemView.findViewById(R.id.tvPrice);
        riseFailView = itemView.findViewById(R.id.tvRiseFailInfo);
        defaultPriceColors = priceView.getTextColors();
        defaultRiseFailColors = riseFailView.getTextColors();
        dataSourceView = itemView.findViewById(R.id.tvDataSource);
        updateTimeView = itemView.findViewById(R.id.tvUpdateTime);
        openingPriceView = itemView.findViewById(R.id.tvOepningPrice);
        highPriceView = itemView.findViewById(R.id.tvHightPrice);
        lowestPriceView = itemView.findViewById(R.id.tvlowestPrice);
        marketValueView = itemView.findViewById(R.id.tvMarketPrice);
        cmarketValueView = itemView.findViewById(R.id.tvCmarketPrice);
        peRatioView = itemView.findViewById(R.id.tvPeRatio);
        turnoverRatioView = itemView.findViewById(R.id.tvTurnOverRatio);
        turnoverQuantityView = itemView.findViewById(R.id.tvTurnOverQuantity);
        turnoverAmountView = itemView.findViewById(R.id.tvTurnOverAmount);
    }

    public void bind(StockInfo stockInfo) {
        if(stockInfo == null){
            return;
        }
        nameCodeView.setText(CommonUtils2.isEmptyString(stockInfo.stock_name_code) ? "--" : stockInfo.stock_name_code);
        // Collects the change line, for example "+1.2(+0.5%)", which is set on riseFailView after
        // the branches below.
        StringBuffer sfb = new StringBuffer();
        // the sign is also used for the rate, even when risefall is empty
        String sign = "+";
        if(!CommonUtils2.isEmptyString(stockInfo.risefall)){
            // Float.parseFloat throws NumberFormatException for a non-numeric risefall, and that
            // exception leaves bind at this point. A risefall of zero takes the else branch, so it
            // is shown green with no sign.
            if(Float.parseFloat(stockInfo.risefall) > 0){
                priceView.setTextColor(Color.RED);
                riseFailView.setTextColor(Color.RED);
                // result unused: a positive value always gets the "+" sign
                stockInfo.risefall.startsWith("+");
            }else {
                priceView.setTextColor(ResourceUtils.getColor(R.color.color_0B975C,context));
                riseFailView.setTextColor(ResourceUtils.getColor(R.color.color_0B975C,context));
                // Values that are not positive are shown as given, so a negative risefall keeps
                // its own minus sign. For example, "-1.2" with a rate of "-0.5" gives
                // "-1.2(-0.5%)".
                sign = "";
            }
            // For example, a risefall of "1.2" with a rate of "0.5" gives "+1.2(+0.5%)".
            sfb.append(sign).append(stockInfo.risefall);
        }else {
            priceView.setTextColor(defaultPriceColors);
            riseFailView.setTextColor(defaultRiseFailColors);
            sfb.append("--");
        }
        // The rate is appended even when risefall is empty, which gives for example "--(+0.5%)",
        // since sign is still "+".
        if(!CommonUtils2.isEmptyString(stockInfo.risefall_rate)){
            sfb.append("(");
            sfb.append(sign).append(stockInfo.risefall_rate).append("%)");
        }
        priceView.setText(CommonUtils2.isEmptyString(stockInfo.price) ? "--" : stockInfo.price);
        riseFailView.setText(sfb.toString());
        dataSourceView.setText(CommonUtils2.isEmptyString(stockInfo.data_source) ? "--" : stockInfo.data_source);
        updateTimeView.setText(CommonUtils2.isEmptyString(stockInfo.update_time) ? "--" : stockInfo.update_time);
        openingPriceView.setText(CommonUtils2.isEmptyString(stockInfo.opening_price) ? "--" : stockInfo.opening_price);
        highPriceView.setText(CommonUtils2.isEmptyString(stockInfo.top_price) ? "--" : stockInfo.top_price);
        lowestPriceView.setText(CommonUtils2.isEmptyString(stockInfo.lowest_price) ? "--" : stockInfo.lowest_price);
        marketValueView.setText(CommonUtils2.isEmptyString(stockInfo.market_value) ? "--" : stockInfo.market_value);
        cmarketValueView.setText(CommonUtils2.isEmptyString(stockInfo.cmarket_value) ? "--" : stockInfo.cmarket_value);
        peRatioView.setText(CommonUtils2.isEmptyString(stockInfo.pe_ratio) ? "--" : stockInfo.pe_ratio);
        turnoverRatioView.setText(CommonUtils2.isEmptyString(stockInfo.turnover_ratio) ? "--" : stockInfo.turnover_ratio);
        turnoverAmountView.setText(CommonUtils2.isEmptyString(stockInfo.turnover_amount) ? "--" : stockInfo.turnover_amount);
        turnoverQuantityView.setText(CommonUtils2.isEmptyString(stockInfo.turnover_quantity) ? "--" : stockInfo.turnover_quantity);
    }
}
