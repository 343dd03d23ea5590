/*
 * Holds a stock summary block as strings: title, code, price, change and its rate, data source,
 * description, scheme url, and a list of nested name/value rows. toString is for logging only.
 */
package com.evtanix.yuqing.bean;

import java.util.List;

public class StockNewInfo {
    public String title;
    public String stock_name_code;
    public String price;
    public String risefall;
    public String risefall_rate;
    public String data_source;
    public String desc;
    public String scheme_url;
    /**
     * Null unless filled; toString prints each row through the row's own toString.
     */
    public List<StockListInfo> list;

    @Override
    public String toString() {
        // The title field is printed under the label name.
        return "StockNewInfo{" +
                "name='" + title + '\'' +
                ", stock_name_code='" + stock_name_code + '\'' +
                ", price='" + price + '\'' +
                ", risefall='" + risefall + '\'' +
                ", risefall_rate='" + risefall_rate + '\'' +
                ", data_source='" + data_source + '\'' +
                ", desc='" + desc + '\'' +
                ", scheme_url='" + scheme_url + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * One display row; value_color is kept as a raw string.
     */
    public static class StockListInfo {
        public String name;
        public String value;
        public String value_color;

        @Override
        public String toString() {
            return "StockListInfo{" +
                    "name='" + name + '\'' +
                    ", value='" + value + '\'' +
                    ", value_color='" + value_color + '\'' +
                    '}';
        }
    }
}
