/*
 * Builds the fixed option lists a search filter shows, each option a FilterBean holding a
 * FilterNode with a key and a label. Where a default is set, that option is marked selected. The
 * class also loads cached JSON: a file of the given name in the app's private storage is read if
 * it exists, else the bundled asset of the same name. Each call builds new lists, so callers may
 * change them freely.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterNode;
import com.evtanix.yuqing.common2.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilterUtils {

    /**
     * Any exception thrown while reading or parsing gives null.
     */
    public static <T> T loadCachedObject(Context context, String fileName, Class<T> clazz) {
        try {
            // getFileStreamPath only builds a path in the app's files directory; exists() then
            // chooses between the saved copy and the asset.
            File file = context.getFileStreamPath(fileName);
            String jsonString;
            if (file.exists()) {
                jsonString = JsonUtils.readFile(context, fileName);
            } else {
                jsonString = JsonUtils.readAsset(context, fileName);
            }
            return JsonUtils.fromJson(jsonString, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keys are kilometres as strings, so "0.1" is labelled 100m. 3km is the only option marked
     * selected.
     */
    public static List<FilterBean> getDistanceFilters() {
        List<FilterBean> distanceList = new ArrayList<>();
        FilterBean filter100m = new FilterBean();
        filter100m.setNode(new FilterNode("0.1", "100m"));
        filter100m.getNode().setSelecteStatus(false);
        distanceList.add(filter100m);
        FilterBean filter500m = new FilterBean();
        filter500m.setNode(new FilterNode("0.5", "500m"));
        filter500m.getNode().setSelecteStatus(false);
        distanceList.add(filter500m);
        FilterBean filter1km = new FilterBean();
        filter1km.setNode(new FilterNode("1", "1.0km"));
        filter1km.getNode().setSelecteStatus(false);
        distanceList.add(filter1km);
        FilterBean filter3km = new FilterBean();
        filter3km.setNode(new FilterNode("3", "3.0km"));
        filter3km.getNode().setSelecteStatus(true);
        distanceList.add(filter3km);
        FilterBean filter5km = new FilterBean();
        filter5km.setNode(new FilterNode("5", "5.0km"));
        filter5km.getNode().setSelecteStatus(false);
        distanceList.add(filter5km);
        FilterBean filter10km = new FilterBean();
        filter10km.setNode(new FilterNode("10", "10.0km"));
        filter10km.getNode().setSelecteStatus(false);
        distanceList.add(filter10km);
        return distanceList;
    }

    /**
     * The key is the displayed symbol and the value its code: GT, GE, LT, LE, EQ or BETWEEN. No
     * option is marked selected.
     */
    public static List<FilterBean> getNumericComparators() {
        List<FilterBean> comparatorFilters = new ArrayList<>();
        FilterBean greaterThan = new FilterBean();
        FilterNode node = new FilterNode(">", "大于>");
        node.setValue("GT");
        greaterThan.setNode(node);
        comparatorFilters.add(greaterThan);
        FilterBean greaterOrEqual = new FilterBean();
        FilterNode geNode = new FilterNode("≥", "大于等于≥");
        geNode.setValue("GE");
        greaterOrEqual.setNode(geNode);
        comparatorFilters.add(greaterOrEqual);
        FilterBean lessThan = new FilterBean();
        FilterNode ltNode = new FilterNode("<", "小于<");
        ltNode.setValue("LT");
        lessThan.setNode(ltNode);
        comparatorFilters.add(lessThan);
        FilterBean lessOrEqual = new FilterBean();
        FilterNode leNode = new FilterNode("≤", "小于等于≤");
        leNode.setValue("LE");
        lessOrEqual.setNode(leNode);
        comparatorFilters.add(lessOrEqual);
        FilterBean equal = new FilterBean();
        FilterNode eqNode = new FilterNode("=", "等于=");
        eqNode.setValue("EQ");
        equal.setNode(eqNode);
        comparatorFilters.add(equal);
        FilterBean between = new FilterBean();
        FilterNode betweenNode = new FilterNode("介于", "介于");
        betweenNode.setValue("BETWEEN");
        between.setNode(betweenNode);
        comparatorFilters.add(between);
        return comparatorFilters;
    }

    /**
     * Keys run from 4 down to 1 in display order. None is marked selected.
     */
    public static List<FilterBean> getReportTypeFilters() {
        List<FilterBean> reportTypeFilters = new ArrayList<>();
        reportTypeFilters.add(new FilterBean(new FilterNode("4", "年报")));
        reportTypeFilters.add(new FilterBean(new FilterNode("3", "三季报")));
        reportTypeFilters.add(new FilterBean(new FilterNode("2", "中报")));
        reportTypeFilters.add(new FilterBean(new FilterNode("1", "一季报")));
        return reportTypeFilters;
    }

    /**
     * Unlike loadCachedObject, a failure gives a list rather than null. It is empty if reading or
     * parsing the array fails, or it holds the items converted before the failing element.
     */
    public static <T> List<T> loadCachedList(Context context, String fileName, Class<T> clazz) {
        List<T> result = new ArrayList<>();
        try {
            String jsonString;
            if (context.getFileStreamPath(fileName).exists()) {
                jsonString = JsonUtils.readFile(context, fileName);
            } else {
                jsonString = JsonUtils.readAsset(context, fileName);
            }
            JsonParser parser = new JsonParser();
            // Throws if the text is not a JSON array, and the catch below turns that into the
            // empty result.
            JsonArray jsonArray = parser.parse(jsonString).getAsJsonArray();
            for (JsonElement element : jsonArray) {
                T item = JsonUtils.fromElement(element, clazz);
                result.add(item);
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * filterType 0 yields 7 options, 5 yields 5, and 4 and 3 yield 3 each. Any other value yields
     * only the first label.
     */
    public static List<FilterBean> getSortOptions(int filterType) {
        List<String> sortLabels = new ArrayList<>();
        sortLabels.add("智能排序");
        if (filterType == 0) {
            sortLabels.add("成立时间从早到晚");
            sortLabels.add("成立时间从晚到早");
            sortLabels.add("注册资本从高到低");
            sortLabels.add("注册资本从低到高");
            sortLabels.add("实缴资本从高到低");
            sortLabels.add("实缴资本从低到高");
        } else if (filterType == 5) {
            sortLabels.add("申请日日期从早到晚");
            sortLabels.add("申请日日期从晚到早");
            sortLabels.add("公开日日期从早到晚");
            sortLabels.add("公开日日期从晚到早");
        } else if (filterType == 4) {
            sortLabels.add("申请日日期从早到晚");
            sortLabels.add("申请日日期从晚到早");
        } else if (filterType == 3) {
            sortLabels.add("发布日期从早到晚");
            sortLabels.add("发布日期从晚到早");
        }
        List<FilterBean> sortFilters = new ArrayList<>();
        for (int index = 0; index < sortLabels.size(); index++) {
            FilterBean item = new FilterBean();
            // Keys are list positions, so one key means a different sort for each type: "1" is the
            // first label added for that type.
            item.setNode(new FilterNode(String.valueOf(index), sortLabels.get(index)));
            // Only index 0 starts selected.
            item.getNode().setSelecteStatus(index == 0);
            sortFilters.add(item);
        }
        return sortFilters;
    }

    public static List<FilterBean> getCopyrightFilters() {
        String[] arr = new String[]{"不限", "软件著作权", "作品著作权"};
        List<FilterBean> list = new ArrayList<FilterBean>();
        // The bound 3 matches the length of arr. Keys run from "0" to "2", and "0" is selected by
        // default.
        for(int i = 0; i < 3; i++) {
            FilterBean f = new FilterBean();
            f.setNode(new FilterNode(String.valueOf(i), arr[i]));
            f.getNode().setSelecteStatus(i == 0);
            list.add(f);
        }

        return list;
    }
}
