/*
 * Flat data holder for one stock quote. Every value, prices and ratios included, is kept as a
 * String, so no parsing or formatting happens here and toString only joins the raw values for
 * logging.
 */
package com.evtanix.yuqing.bean;

public class StockInfo {
    public String stock_name_code;
    public String price;
    public String risefall;
    public String risefall_rate;
    public String data_source;
    public String update_time;
    public String opening_price;
    public String top_price;
    public String lowest_price;
    public String market_value;
    public String cmarket_value;
    public String pe_ratio;
    public String turnover_ratio;
    public String turnover_quantity;
    public String turnover_amount;

    /**
     * Some printed labels differ from the field names: risefall appears as risefail, risefall_rate
     * as risefail_rate, market_value as market_price and cmarket_value as cmarket_price, so search
     * logs by these labels.
     */
    @Override
    public String toString() {
        return "StockInfo{" +
                "stock_name_code='" + stock_name_code + '\'' +
                ", price='" + price + '\'' +
                ", risefail='" + risefall + '\'' +
                ", risefail_rate='" + risefall_rate + '\'' +
                ", data_source='" + data_source + '\'' +
                ", update_time='" + update_time + '\'' +
                ", opening_price='" + opening_price + '\'' +
                ", top_price='" + top_price + '\'' +
                ", lowest_price='" + lowest_price + '\'' +
                ", market_price='" + market_value + '\'' +
                ", cmarket_price='" + cmarket_value + '\'' +
                ", pe_ratio='" + pe_ratio + '\'' +
                ", turnover_ratio='" + turnover_ratio + '\'' +
                ", turnover_quantity='" + turnover_quantity + '\'' +
                ", turnover_amount='" + turnover_amount + '\'' +
                '}';
    }
}
