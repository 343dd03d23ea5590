/*
 * Turns the selection state of FilterBean trees into search request data on a FilterData, and
 * turns that data back into display text. applyFilters is the main entry for the "more" filters.
 * It first builds one display DTO per checked group and one search condition per checked group. It
 * then sends the groups keyword, range, currency, standard_establishment, 财务数据, area and industry
 * to their own setters, which rewrite the shared maps, params and totals on FilterData. Separate
 * apply methods fill the condition list, the bidding request and the announcement types. Other
 * helpers reset or clear selection in place, copy trees, carry counts from one tree to another,
 * set sort orders, and build titles that stop growing once they reach 15 characters.
 */
package com.evtanix.yuqing.utils.filter;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.BiddingReqFilterInfo;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.FilterNode;
import com.evtanix.yuqing.bean.search.FinanceData;
import com.evtanix.yuqing.bean.search.FinanceItem;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.SearchCopyRightInfo;
import com.evtanix.yuqing.bean.search.SearchFilterGroupItemsDTO;
import com.evtanix.yuqing.bean.search.SearchFilterItemDTO;
import com.evtanix.yuqing.bean.search.SortInfo;
import com.evtanix.yuqing.bean.user.MemberGrade;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.FileUtils;
import com.evtanix.yuqing.utils.CityDatabaseHelper;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.VipRestrictionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 筛选的工具类
 */
public class SearchFilterUtils {

    /**
     * 构造出版时间的列表数据
     *
     * @param searchCopyRightInfo
     * @param selectedYears
     * @return
     */
    public static List<FilterBean> buildPublishYearFilters(SearchCopyRightInfo searchCopyRightInfo,HashSet<String> selectedYears) {
        // Emits one entry per bucket of the publish_time_year aggregation, built as
        // FilterNode(doc_count as string, key), and marks an entry selected when its key is in
        // selectedYears.
        List<FilterBean> result = new ArrayList<>();
        if(null!=searchCopyRightInfo&&null!=searchCopyRightInfo.getOther_agg()&&null!=searchCopyRightInfo.getOther_agg().getPublish_time_year()){
            if(!CommonUtils2.isEmptyCollection(searchCopyRightInfo.getOther_agg().getPublish_time_year().getBuckets())){
                // Works on a copy so selectedYears itself is not changed. Each key that matches a
                // bucket is removed, so after the loop the copy holds only selected years that no
                // bucket returned.
                HashSet<String> temp = new HashSet<>(selectedYears);
                for (SearchCopyRightInfo.OtherAggDTO.PublishTimeYearDTO.TimeDTO bean : searchCopyRightInfo.getOther_agg().getPublish_time_year().getBuckets()) {
                    FilterBean leaf = new FilterBean();
                    leaf.setNode(new FilterNode(String.valueOf(bean.getDoc_count()), bean.getKey()));
                    if(!CommonUtils2.isEmptyCollection(temp)&&temp.contains(bean.getKey())){
                        leaf.getNode().setSelecteStatus(true);
                        temp.remove(bean.getKey());
                    }else{
                        leaf.getNode().setSelecteStatus(false);
                    }
                    result.add(leaf);
                }

                // Selected years missing from the buckets are still appended, selected, with count
                // string "0", so a previous choice stays visible. For example, buckets 2021 and
                // 2022 with selection {2020, 2022} give 2021 unselected, 2022 selected and 2020
                // selected with "0".
                for (String item : temp) {
                    FilterBean leaf = new FilterBean();
                    leaf.setNode(new FilterNode("0", item));
                    leaf.getNode().setSelecteStatus(true);
                    result.add(leaf);
                }
            }else{
                // With an empty bucket list the result starts with a selected "全部" entry, followed
                // by each selected year as a "0" entry.
                FilterBean all = new FilterBean();
                all.setNode(new FilterNode("全部", "全部"));
                all.getNode().setSelecteStatus(true);
                result.add(all);

                if(!CommonUtils2.isEmptyCollection(selectedYears))
                for (String item : selectedYears) {
                    FilterBean leaf = new FilterBean();
                    leaf.setNode(new FilterNode("0", item));
                    leaf.getNode().setSelecteStatus(true);
                    result.add(leaf);
                }
            }
        }else{
            // Same fallback when the info, its other_agg or its publish_time_year is null.
            FilterBean all = new FilterBean();
            all.setNode(new FilterNode("全部", "全部"));
            all.getNode().setSelecteStatus(true);
            result.add(all);

            if(!CommonUtils2.isEmptyCollection(selectedYears))
                for (String item : selectedYears) {
                    FilterBean leaf = new FilterBean();
                    leaf.setNode(new FilterNode("0", item));
                    leaf.getNode().setSelecteStatus(true);
                    result.add(leaf);
                }
        }
        // Sorts by item name, descending, when both names are numeric, so 2022 comes before 2021.
        // Any pair with a non-numeric name, such as "全部", compares as equal. Any exception from
        // the sort or from parseInt is swallowed, and the list is returned in whatever order it
        // has reached.
        try {
            Collections.sort(result, (o1, o2) -> {
                if (!TextUtils.isEmpty(o1.getNode().getItemName()) && !TextUtils.isEmpty(o2.getNode().getItemName())
                        && FileUtils.isNumeric(o1.getNode().getItemName()) && FileUtils.isNumeric(o2.getNode().getItemName())) {
                    return Integer.parseInt(o2.getNode().getItemName()) - Integer.parseInt(o1.getNode().getItemName());
                } else {
                    return 0;
                }
            });
        } catch (Exception e) {

        }

        return result;
    }


    /**
     * Replaces the sort infos with at most one entry. With filterBeanValue 9, only indices 1 and 2
     * apply, giving publish_time ascending and descending. Otherwise 1 and 2 sort apply_time and 3
     * and 4 sort publish_time. Any other index, such as 0, leaves the list empty after the clear,
     * which drops any earlier sort.
     */
    public static void setPublishTimeSort(int filterBeanValue, int selectIndex, FilterData filterData) {
        if (filterData == null) return;
        filterData.getSortInfos().clear();
        if(filterBeanValue==9){
            switch (selectIndex) {
                case 1:
                    filterData.getSortInfos().add(new SortInfo("publish_time", "ASC"));
                    break;
                case 2:
                    filterData.getSortInfos().add(new SortInfo("publish_time", "DESC"));
                    break;
            }
        }else{
            switch (selectIndex) {
                case 1:
                    filterData.getSortInfos().add(new SortInfo("apply_time", "ASC"));
                    break;
                case 2:
                    filterData.getSortInfos().add(new SortInfo("apply_time", "DESC"));
                    break;
                case 3:
                    filterData.getSortInfos().add(new SortInfo("publish_time", "ASC"));
                    break;
                case 4:
                    filterData.getSortInfos().add(new SortInfo("publish_time", "DESC"));
                    break;
            }
        }
    }

    /**
     * Copies counts from the fData tree onto the nList tree, matched by item id. collectCounts
     * flattens fData into an id-to-count map, then setCountsRecursive walks nList and gives each
     * node its mapped count, or 0 when its id is absent. Either list empty returns without
     * touching nList. Exceptions are printed and swallowed, so a partly updated tree can remain.
     */
    public static void updateFilterCounts(List<FilterBean> fData, List<FilterBean> nList) {
        try {
            if (CommonUtils2.isEmptyCollection(fData) || CommonUtils2.isEmptyCollection(nList)) return;
            HashMap<String, Integer> cHashMap = new HashMap<>();
            collectCounts(cHashMap, fData);
            setCountsRecursive(nList, cHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Depth-first walk that updates a node before its children. A node's id is matched against
     * counts from any depth of fData. For example, the map {110000: 12} gives node 110000 the
     * count 12 and each of its unmapped children 0.
     */
    private static void setCountsRecursive(List<FilterBean> nList, HashMap<String, Integer> cHashMap) {
        if (CommonUtils2.isEmptyCollection(nList)) return;
        for (int i = 0; i < nList.size(); i++) {
            if(cHashMap.containsKey(nList.get(i).getNode().getItemId())){
                nList.get(i).getNode().setCount(cHashMap.get(nList.get(i).getNode().getItemId()));
            }else{
                nList.get(i).getNode().setCount(0);
            }
            setCountsRecursive(nList.get(i).getChildList(), cHashMap);
        }
    }

    /**
     * 获取筛选条件
     */
    public static String formatContent(SearchConditionInfo.ListDTO.ContentDTO contentDTO) {
        // Serializes the whole content DTO to a JSON string through JsonUtils.toJson.
        return JsonUtils.toJson(contentDTO);
    }


    /**
     * True when the group's first child has a name containing "全部" or "不限" and is selected. Only
     * index 0 is examined, so such an option further down the list does not count. A null item or
     * an item with no children gives false.
     */
    public static boolean isUnlimitedSelected(FilterBean item) {
        return null != item
                && !CommonUtils2.isEmptyCollection(item.getChildList())
                && isUnlimitedName(item.getChildList().get(0).getNode().getItemName())
                && item.getChildList().get(0).getNode().isSelecteStatus();
    }

    /**
     * 深度复制 List
     *
     * @param src 原 List 集合
     * @return 复制并返回的新 List 集合
     */
    public static <E> List<E> deepCopyList(List<E> src) {
        // Copies through a Java serialization round trip, so each element and everything it
        // references must be Serializable. The copy shares no objects with src, so editing it
        // leaves the source tree intact. Any exception yields a new empty ArrayList, which callers
        // cannot tell apart from a copy of an empty list.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            return (List<E>) in.readObject();
        } catch (Exception e) {
            return new ArrayList<E>();
        }
    }

    /**
     * Keys entries by item id in insertion order: provinces, then cities, then areas, each in the
     * order given. A repeated id keeps its first position in the LinkedHashMap but takes the later
     * value.
     */
    private static LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedCitysDTO> collectSelectedCitys(
            List<FilterBean> provinceList,
            List<FilterBean> cityList,
            List<FilterBean> areaList) {
        LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedCitysDTO> selectedCitys = new LinkedHashMap<>();
        for (FilterBean province : provinceList) {
            putCity(selectedCitys, province);
        }
        for (FilterBean city : cityList) {
            putCity(selectedCitys, city);
        }
        for (FilterBean area : areaList) {
            putCity(selectedCitys, area);
        }
        return selectedCitys;
    }

    /**
     * Pairs FilterBean.clone with a serialized copy of the child list, so the returned bean never
     * shares its children with item. Null input yields a blank FilterBean. If the copy fails,
     * deepCopyList gives an empty list and the clone ends up with no children.
     */
    public static FilterBean cloneFilterBean(FilterBean item) {
        if(null==item){
            return new FilterBean();
        }
        FilterBean filterBean = item.clone();
        List<FilterBean> temp = deepCopyList(item.getChildList());
        filterBean.setChildList(temp);
        return filterBean;
    }

    private static LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedIndustryDTO> collectSelectedIndustries(
            List<FilterBean> bigIndustryList,
            List<FilterBean> smallIndustryList) {
        // Same ordering rules as collectSelectedCitys: big industries first, then small ones,
        // keyed by item id.
        LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedIndustryDTO> selectedIndustry = new LinkedHashMap<>();
        for (FilterBean bigIndustry : bigIndustryList) {
            putIndustry(selectedIndustry, bigIndustry);
        }
        for (FilterBean smallIndustry : smallIndustryList) {
            putIndustry(selectedIndustry, smallIndustry);
        }
        return selectedIndustry;
    }

    /**
     * Removes at most one trailing comma, so "a,b," becomes "a,b" while "a,b,," becomes "a,b,".
     * Null and empty builders are left as they are.
     */
    private static void trimTrailingComma(StringBuilder builder) {
        if(builder!=null&&!CommonUtils2.isEmptyString(builder.toString())){
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ',') {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
    }

    /**
     * Turns each checked top-level group into a display DTO keyed by the group's value. The groups
     * area, industry, keyword and 财务数据 are skipped here because applyFilters writes them through
     * their own setters. A builder that returns null leaves no entry, so the map holds only groups
     * with something to show.
     */
    private static LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> collectSelectedMoreFilters(
            List<FilterBean> moreFilters) {
        LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> selectedMoreFilter = new LinkedHashMap<>();
        for (FilterBean item : moreFilters) {
            if (!item.isLeafChecked()) {
                continue;
            }
            if (TextUtils.equals(item.getNode().getValue(), "area")
                    || TextUtils.equals(item.getNode().getValue(), "industry")
                    || TextUtils.equals(item.getNode().getValue(), "keyword")
                    || TextUtils.equals(item.getNode().getValue(), "财务数据")) {
                continue;
            }
            // Bean type 4 with children lists the chosen presets. Without children,
            // buildSelectedDateRange reads selectStr as a "start|end" pair and also writes it back
            // in ordered form.
            if (item.getNode().getBeanType() == 4) {
                SearchConditionInfo.ListDTO.SelectedMoreFilterDTO selected;
                if (!CommonUtils2.isEmptyCollection(item.getChildList())) {
                    selected = buildSelectedMultiFilter(item);
                } else {
                    selected = buildSelectedDateRange(item);
                }
                if (selected != null) {
                    selectedMoreFilter.put(item.getNode().getValue(), selected);
                }
                continue;
            }
            // Type 5 without children reads selectStr as a "min-max" numeric range through
            // normalizeRange.
            if (item.getNode().getBeanType() == 5) {
                SearchConditionInfo.ListDTO.SelectedMoreFilterDTO selected;
                if (!CommonUtils2.isEmptyCollection(item.getChildList())) {
                    selected = buildSelectedMultiFilter(item);
                } else {
                    selected = buildSelectedRangeFilter(item);
                }
                if (selected != null) {
                    selectedMoreFilter.put(item.getNode().getValue(), selected);
                }
                continue;
            }
            // report_annuals gets its own builder because each child carries its own yes or no
            // flag, and the values go into two separate lists.
            if (TextUtils.equals(item.getNode().getValue(), "report_annuals")) {
                SearchConditionInfo.ListDTO.SelectedMoreFilterDTO selected = null;
                if (!CommonUtils2.isEmptyCollection(item.getChildList())) {
                    selected = buildSelectedAnnualFilter(item);
                }
                if (selected != null) {
                    selectedMoreFilter.put(item.getNode().getValue(), selected);
                }
            } else if (item.getNode().isMultiple()) {
                SearchConditionInfo.ListDTO.SelectedMoreFilterDTO selected = buildSelectedMultiFilter(item);
                if (selected != null) {
                    selectedMoreFilter.put(item.getNode().getValue(), selected);
                }
            } else {//非annul 的 单选
                SearchConditionInfo.ListDTO.SelectedMoreFilterDTO selected = buildSelectedSingleFilter(item);
                if (selected != null) {
                    selectedMoreFilter.put(item.getNode().getValue(), selected);
                }
            }
        }
        return selectedMoreFilter;
    }

    /**
     * Returns null when selectStr is empty. Otherwise the normalized range becomes the single
     * custom value and a display text is added. For example, "500-100" with unit "元" gives custom
     * "100-500" and display "100元至500元". "-500" gives custom "0-500" and display "500元以下".
     */
    private static SearchConditionInfo.ListDTO.SelectedMoreFilterDTO buildSelectedRangeFilter(FilterBean item) {
        SearchConditionInfo.ListDTO.SelectedMoreFilterDTO selected = new SearchConditionInfo.ListDTO.SelectedMoreFilterDTO();
        selected.setDisplayName(item.getNode().getItemName());
        if (TextUtils.isEmpty(item.getNode().getSelectStr())) {
            return null;
        }
        String range = normalizeRange(item);
        if (!CommonUtils2.isEmptyString(range)) {
            List<String> custom = new ArrayList<>();
            custom.add(range);
            selected.setCustomValue(custom);
        }
        // The display text uses the raw selectStr, while the custom value uses normalizeRange. A
        // string such as "100-" splits into one part, so it gets custom value "0-*" but no display
        // text.
        String[] values = item.getNode().getSelectStr().split("-");
        if (values.length == 2) {
            String display = formatRangeText(values[0], values[1], item.getNode().getUnitString());
            selected.setDisplayValue(display);
        }
        return selected;
    }

    /**
     * Builds request conditions for each checked group except those applyFilters maps to dedicated
     * params: range, currency, standard_establishment, keyword, industry, area and 财务数据. Each
     * condition uses the group value as its field and holds one option per chosen child, or one
     * custom value. Null or empty input gives an empty list.
     */
    public static List<SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO> buildSearchConditions(List<FilterBean> searchConditions) {
        List<SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO> conditions = new ArrayList<>();
        if (CommonUtils2.isEmptyCollection(searchConditions)) {
            return conditions;
        }
        for (FilterBean item : searchConditions) {
            if (TextUtils.equals(item.getNode().getValue(), "range")
                    || TextUtils.equals(item.getNode().getValue(), "currency")
                    || TextUtils.equals(item.getNode().getValue(), "standard_establishment")
                    || TextUtils.equals(item.getNode().getValue(), "keyword")
                    || TextUtils.equals(item.getNode().getValue(), "industry")
                    || TextUtils.equals(item.getNode().getValue(), "area")
                    || TextUtils.equals(item.getNode().getValue(), "财务数据") ||
                    !item.isLeafChecked()) {
                continue;
            }
            SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO condition = new SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO();
            List<SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO> options = new ArrayList<>();
            // Type 4 children become options with unit "year". Without children, selectStr is sent
            // with an empty unit. Inside applyFilters, collectSelectedMoreFilters runs first and
            // buildSelectedDateRange has already rewritten selectStr into its ordered
            // "smaller|larger" form, so that rewritten pair is sent. Called on its own, this
            // method sends whatever selectStr holds.
            if (item.getNode().getBeanType() == 4) {
                condition.setField(item.getNode().getValue());
                if (!CommonUtils2.isEmptyCollection(item.getChildList())) {
                    for (FilterBean child : item.getChildList()) {
                        SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO option = new SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO();
                        option.setValue(child.getNode().getValue());
                        option.setUnit("year");
                        options.add(option);
                    }
                } else if (!CommonUtils2.isEmptyString(item.getNode().getSelectStr())) {
                    SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO option = new SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO();
                    option.setValue(item.getNode().getSelectStr());
                    option.setUnit("");
                    options.add(option);
                }
            } else if (item.getNode().getBeanType() == 5) {
                // Type 5 options carry each child's own unit. A custom range is normalized first,
                // so selectStr "500-100" is sent as "100-500" with the group's unit.
                condition.setField(item.getNode().getValue());
                if (!CommonUtils2.isEmptyCollection(item.getChildList())) {
                    for (FilterBean child : item.getChildList()) {
                        SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO option = new SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO();
                        option.setValue(child.getNode().getValue());
                        option.setUnit(child.getNode().getUnitString());
                        options.add(option);
                    }
                } else {
                    String range = normalizeRange(item);
                    if (!CommonUtils2.isEmptyString(item.getNode().getSelectStr()) && !CommonUtils2.isEmptyString(range)) {
                        SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO option = new SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO();
                        option.setValue(range);
                        option.setUnit(item.getNode().getUnitString());
                        options.add(option);
                    }
                }
            } else {
                // The children are split by their own isYesOrNo flag into options and noOptions.
                // The condition is added here and the loop continues, so the group-level yes/no
                // choice further down never applies to report_annuals.
                if (TextUtils.equals(item.getNode().getValue(), "report_annuals")) {//特殊处理年报披露
                    List<SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO> noOptions = new ArrayList<>();
                    for (FilterBean child : item.getChildList()) {
                        SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO option = new SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO();
                        option.setValue(child.getNode().getValue());
                        option.setUnit("");
                        if (child.getNode().isYesOrNo()) {
                            options.add(option);
                        } else {
                            noOptions.add(option);
                        }
                    }
                    if (CommonUtils2.isEmptyCollection(options) && CommonUtils2.isEmptyCollection(noOptions)) {
                        continue;
                    }
                    condition.setOptions(options);
                    condition.setNoOptions(noOptions);
                    condition.setField(item.getNode().getValue());
                    conditions.add(condition);
                    continue;
                }
                // Any other group sends each child's value with an empty unit.
                for (FilterBean child : item.getChildList()) {
                    SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO option = new SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO.OptionsDTO();
                    option.setValue(child.getNode().getValue());
                    option.setUnit("");
                    options.add(option);
                }
                condition.setField(item.getNode().getValue());
            }

            // A group whose children produced no options is skipped rather than sent as an empty
            // condition.
            if (CommonUtils2.isEmptyCollection(options)) {
                continue;
            }

            // The group's isYesOrNo flag decides whether the options go to the options list or to
            // the noOptions list.
            if (item.getNode().isYesOrNo()) {
                condition.setOptions(options);
            } else {
                condition.setNoOptions(options);
            }
            conditions.add(condition);
        }
        return conditions;
    }

    /**
     * Orders the two bounds so the smaller comes first. "200|100" and "100|200" both become
     * "100|200", while one-sided forms such as "*|200" or "200|*" keep their layout. The ordered
     * range is both the custom value and the display input, and it is written back onto the node.
     */
    private static SearchConditionInfo.ListDTO.SelectedMoreFilterDTO buildSelectedDateRange(FilterBean item) {
        SearchConditionInfo.ListDTO.SelectedMoreFilterDTO selected = new SearchConditionInfo.ListDTO.SelectedMoreFilterDTO();
        selected.setDisplayName(item.getNode().getItemName());
        if (TextUtils.isEmpty(item.getNode().getSelectStr())) {
            return null;
        }
        List<String> custom = new ArrayList<>();
        String[] parts = item.getNode().getSelectStr().split("\\|");
        String start;
        String end;
        // Both parts must be non-empty. "100|", or a string without "|", falls back to "*|*",
        // which formatDateRange turns into an empty display text.
        if (parts.length == 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
            start = parts[0];
            end = parts[1];
        } else {
            start = "*";
            end = "*";
        }
        // The swap runs whenever end is at least start or either side is "*". Because the range is
        // then built end-first, the result reads ascending in every case. For example, start 100
        // and end 200 are swapped and produce "100|200".
        if (TextUtils.equals(end, "*")
                || TextUtils.equals(start, "*")
                || CommonUtils2.parseLongSafe(end) >= CommonUtils2.parseLongSafe(start)) {
            String temp = start;
            start = end;
            end = temp;
        }
        // 交换后 end 为较早的时间，start 为较晚的时间
        String range = end + "|" + start;
        custom.add(range);
        selected.setCustomValue(custom);
        // Writing the ordered range back onto the node matters: buildSearchConditions later reads
        // this selectStr when it builds the request option.
        item.getNode().setSelectStr(range);
        String display = formatDateRange(end, start);
        selected.setDisplayValue(display);
        return selected;
    }


    /**
     * Returns a new list that shares the same beans. It keeps items whose name contains keyword
     * and drops "全部" options while a keyword is set. A null or empty keyword keeps every item.
     */
    public static List<FilterBean> filterByKeyword(List<FilterBean> result, String keyword) {
        List<FilterBean> results = new ArrayList<>();
        if (!CommonUtils2.isEmptyCollection(result)) {
            for (FilterBean item : result) {
                if (!CommonUtils2.isEmptyString(keyword)) {
                    if (!item.getNode().getItemName().contains(keyword) || isAllOption(item)) {
                        continue;
                    }
                    results.add(item);
                } else {
                    results.add(item);
                }
            }
        }
        return results;
    }

    /**
     * Builds the display text from the group's yes or no name, chosen by isYesOrNo and added only
     * when both names are set, followed by the child names joined with "、". For example, yesName
     * "有" with children A and B gives "有A、B". Child values go to value or noValue by the same
     * flag, the type is "select", and no children gives null.
     */
    private static SearchConditionInfo.ListDTO.SelectedMoreFilterDTO buildSelectedMultiFilter(FilterBean item) {
        if (CommonUtils2.isEmptyCollection(item.getChildList())) {
            return null;
        }
        SearchConditionInfo.ListDTO.SelectedMoreFilterDTO selected = new SearchConditionInfo.ListDTO.SelectedMoreFilterDTO();
        List<String> values = new ArrayList<>();
        StringBuilder displayValue = new StringBuilder();
        for (int i = 0; i < item.getChildList().size(); i++) {
            values.add(item.getChildList().get(i).getNode().getValue());
            // The yes or no name is added once, before the first child name, not before every
            // child.
            if (i == 0) {
                if (!CommonUtils2.isEmptyString(item.getNode().getYesName()) &&
                        !CommonUtils2.isEmptyString(item.getNode().getNoName())
                ) {
                    displayValue.append(item.getNode().isYesOrNo() ? item.getNode().getYesName() : item.getNode().getNoName());
                }
            }
            displayValue.append(item.getChildList().get(i).getNode().getItemName());
            if (i != item.getChildList().size() - 1) {
                displayValue.append('、');
            }
        }
        selected.setDisplayValue(displayValue.toString());
        selected.setDisplayName(item.getNode().getItemName());
        selected.setType("select");
        if (item.getNode().isYesOrNo()) {
            selected.setValue(values);
        } else {
            selected.setNoValue(values);
        }
        return selected;
    }

    /**
     * Sets keyword on every item in a separate pass before any hasDisplayChildren call. It then
     * keeps items with display children, dropping "全部" options while a keyword is set. The beans
     * are mutated, not copied.
     */
    public static List<FilterBean> filterDisplayChildren(List<FilterBean> result, String keyword) {
        List<FilterBean> results = new ArrayList<>();
        if (!CommonUtils2.isEmptyCollection(result)) {
            for (FilterBean item : result) {
                item.setKeyword(keyword);
            }
        }
        if (!CommonUtils2.isEmptyCollection(result)) {
            for (FilterBean item : result) {
                if (!CommonUtils2.isEmptyString(keyword)) {
                    if (!item.hasDisplayChildren() || isAllOption(item)) {
                        continue;
                    }
                    results.add(item);
                } else {
                    if (item.hasDisplayChildren()) {
                        results.add(item);
                    }
                }
            }
        }
        // Only kept items are reset, and clearSelectedStatus leaves already selected leaves
        // selected.
        for (FilterBean item : results) {
            clearSelectedStatus(item);
        }
        return results;
    }

    /**
     * Collects every child value, but the display text comes from the last child only: its
     * display_name, or its item name when display_name is empty, with the group's item name
     * appended. A child shown as "X" under group "Y" gives "XY". Unlike the multi builder, no
     * display name is set on the DTO.
     */
    private static SearchConditionInfo.ListDTO.SelectedMoreFilterDTO buildSelectedSingleFilter(FilterBean item) {
        if (CommonUtils2.isEmptyCollection(item.getChildList())) {
            return null;
        }
        SearchConditionInfo.ListDTO.SelectedMoreFilterDTO selected = new SearchConditionInfo.ListDTO.SelectedMoreFilterDTO();
        List<String> values = new ArrayList<>();
        String displayName = "";
        for (int i = 0; i < item.getChildList().size(); i++) {
            values.add(item.getChildList().get(i).getNode().getValue());
            // Overwritten on each pass, so only the last child's text survives the loop.
            displayName = CommonUtils2.isEmptyString(item.getChildList().get(i).getNode().getDisplay_name()) ?
                    item.getChildList().get(i).getNode().getItemName()
                    : item.getChildList().get(i).getNode().getDisplay_name();
        }
        displayName = displayName + item.getNode().getItemName();
        selected.setType("select");
        selected.setDisplayValue(displayName);
        if (item.getNode().isYesOrNo()) {
            selected.setValue(values);
        } else {
            selected.setNoValue(values);
        }
        return selected;
    }


    /**
     * 递归移除 value 在给定列表中的筛选项
     *
     * @param selectedFilters 要移除的筛选的值
     * @param recoverFilters  被处理的筛选栏
     */
    public static void removeByValues(List<String> selectedFilters, List<FilterBean> recoverFilters) {
        // Removes, at any depth, each node whose value is in selectedFilters. Iterator.remove
        // allows removal while walking without a ConcurrentModificationException. The list must
        // support remove.
        if (CommonUtils2.isEmptyCollection(recoverFilters) || CommonUtils2.isEmptyCollection(selectedFilters)) return;
        Iterator<FilterBean> iterator = recoverFilters.iterator();
        while (iterator.hasNext()) {
            FilterBean item = iterator.next();
            if (!CommonUtils2.isEmptyCollection(selectedFilters)
                    && selectedFilters.contains(item.getNode().getValue())) {
                iterator.remove();
            }
            // The recursion still descends into a node that was just removed, which changes only
            // that detached subtree.
            removeByValues(selectedFilters, item.getChildList());
        }
    }


    /**
     * Each child contributes "有" or "无" before its name, chosen by its own isYesOrNo, and its
     * value to value or noValue to match. For example, a yes child A and a no child B give
     * "有A、无B".
     */
    private static SearchConditionInfo.ListDTO.SelectedMoreFilterDTO buildSelectedAnnualFilter(FilterBean item) {
        if (CommonUtils2.isEmptyCollection(item.getChildList())) {
            return null;
        }
        SearchConditionInfo.ListDTO.SelectedMoreFilterDTO selected = new SearchConditionInfo.ListDTO.SelectedMoreFilterDTO();
        List<String> values = new ArrayList<>();
        List<String> noValues = new ArrayList<>();
        StringBuilder displayValue = new StringBuilder();
        String type = "";
        for (int i = 0; i < item.getChildList().size(); i++) {
            FilterBean child = item.getChildList().get(i);
            if (child.getNode().isYesOrNo()) {
                displayValue.append("有");
                values.add(child.getNode().getValue());
            } else {
                displayValue.append("无");
                noValues.add(child.getNode().getValue());
            }
            displayValue.append(child.getNode().getItemName());
            if (i != item.getChildList().size() - 1) {
                displayValue.append('、');
            }
            // Reassigned for each child, so the DTO type is the last child's bean type as a
            // string.
            type = String.valueOf(item.getChildList().get(i).getNode().getBeanType());
        }
        selected.setDisplayValue(displayValue.toString());
        selected.setDisplayName(item.getNode().getItemName());
        selected.setType(type);
        selected.setValue(values);
        selected.setNoValue(noValues);
        return selected;
    }

    /**
     * Acts only when the first group and its first child both have names containing "全部". Then the
     * group's leafChecked and both selection flags are set true exactly when nList is null or
     * empty. Any other layout is left unchanged.
     */
    public static void setFirstLeafChecked(List<FilterBean> filterBeans, List<FilterBean> nList) {
        if (CommonUtils2.isEmptyCollection(filterBeans)) return;
        if (CommonUtils2.isEmptyCollection(filterBeans.get(0).getChildList())) return;
        FilterBean filterBean = filterBeans.get(0);
        FilterBean child = filterBeans.get(0).getChildList().get(0);
        boolean nEmpty = CommonUtils2.isEmptyCollection(nList);
        if (isAllOption(filterBean) && isAllOption(child)) {
            filterBean.setLeafChecked(nEmpty);
            filterBean.getNode().setSelecteStatus(nEmpty);
            child.getNode().setSelecteStatus(nEmpty);
        }
    }

    /**
     * Fills two levels below each entry from CityDatabaseHelper, looked up by item id. An entry's
     * own children are queried only when it has none, and then each child's children are queried
     * the same way. The same level argument is passed for both depths. Existing child lists are
     * kept, so calling again does not query filled nodes.
     */
    public static void loadChildFilters(int level, List<FilterBean> list) {
        if (CommonUtils2.isEmptyCollection(list)) return;
        for (int i = 0; i < list.size(); i++) {
            if (CommonUtils2.isEmptyCollection(list.get(i).getChildList())) {
                List<FilterBean> lFilterBean = CityDatabaseHelper.getInstance().queryChildAreas(level, list.get(i).getNode().getItemId());
                list.get(i).setChildList(lFilterBean);
            }
            if (!CommonUtils2.isEmptyCollection(list.get(i).getChildList())) {
                for (FilterBean item : list.get(i).getChildList()) {
                    //判断区县下是否有数据
                    if (CommonUtils2.isEmptyCollection(item.getChildList())) {
                        // Runs for every child, including ones just loaded by the query above.
                        item.setChildList(CityDatabaseHelper.getInstance().queryChildAreas(level, item.getNode().getItemId()));
                    }
                }
            }
        }
    }

    /**
     * 默认选择近三个月
     *
     * @param timeRangeFilters
     */
    public static void selectDefaultTimeRange(List<FilterBean> timeRangeFilters) {
        //初始化时间选择，默认选择最近三个月
        if (!CommonUtils2.isEmptyCollection(timeRangeFilters)) {
            // Selects the first item named exactly "近3个月". When no item has that name, the first
            // item is selected. Other items keep whatever selection they already had.
            boolean isSelect = false;
            for (FilterBean filterBean : timeRangeFilters) {
                if (filterBean.getNode().getItemName().equals("近3个月")) {
                    filterBean.getNode().setSelecteStatus(true);
                    isSelect = true;
                    break;
                }
            }
            //上面的没选中，默认选中第一个
            if (!isSelect) {
                timeRangeFilters.get(0).getNode().setSelecteStatus(true);
            }
        }
    }

    /**
     * 扁平化数据，把每个分组的副本及其子项依次放到列表中
     *
     * @param list
     * @return
     */
    public static List<FilterBean> flattenFilters(List<FilterBean> list) {
        // Adds each group as a clone, followed by its children as they are, not copied. Groups
        // G1[a, b] and G2[c] give [G1', a, b, G2', c].
        List<FilterBean> totalList = new ArrayList<>();
        for (FilterBean filterGroupDTO : list) {
            totalList.add(filterGroupDTO.clone());
            totalList.addAll(filterGroupDTO.getChildList());
        }
        return totalList;
    }

    /**
     * Stores the finance selection under the "财务数据" key of selectedMoreFilter with an empty
     * display name, so buildDisplayValues and buildShowText show only its value text. Null data,
     * no conditions or a null filterData add nothing.
     */
    private static void putFinanceFilter(FinanceData financeData, FilterData filterData) {
        if(null==financeData||CommonUtils2.isEmptyCollection(financeData.getConditions())||null==filterData)return;
        SearchConditionInfo.ListDTO.SelectedMoreFilterDTO selected = new SearchConditionInfo.ListDTO.SelectedMoreFilterDTO();
        selected.setDisplayValue(SearchFilterUtils.getFinanceDisplayText(financeData));
        selected.setType(financeData.getType());
        selected.setCwsjValue(financeData.getConditions());
        selected.setDisplayName("");
        filterData.getSelectedMoreFilter().put("财务数据", selected);
    }

    /**
     * Labels carry level 1, 2 or 3 for province, city and area, with the item id as value. The
     * condition is typed "select" with value "Area", and getAreaDisplayText and applyAreaCondition
     * look it up by that exact string. No labels gives null, so the caller can drop the condition.
     */
    private static SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO buildAreaCondition(List<FilterBean> provinceList, List<FilterBean> cityList, List<FilterBean> areaList) {
        List<SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO> labels = new ArrayList<>();
        for (FilterBean province : provinceList) {
            SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO lable = new SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO();
            lable.setLabel(province.getNode().getItemName());
            lable.setValue(province.getNode().getItemId());
            lable.setLevel(1);
            labels.add(lable);
        }
        for (FilterBean city : cityList) {
            SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO lable = new SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO();
            lable.setLabel(city.getNode().getItemName());
            lable.setValue(city.getNode().getItemId());
            lable.setLevel(2);
            labels.add(lable);
        }
        for (FilterBean area : areaList) {
            SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO lable = new SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO();
            lable.setLabel(area.getNode().getItemName());
            lable.setValue(area.getNode().getItemId());
            lable.setLevel(3);
            labels.add(lable);
        }
        SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO condition = null;
        if (!CommonUtils2.isEmptyCollection(labels)) {
            condition = new SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO();
            condition.setList(labels);
            condition.setType("select");
            condition.setValue("Area");
        }
        return condition;
    }

    /**
     * Joins names in map order with "、" and adds the prefix "区域:". Entries A and B give "区域:A、B".
     * Null values are skipped, and an empty result gets no prefix.
     */
    public static String joinCityNames(LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedCitysDTO> result) {
        if (CommonUtils2.isEmptyMap(result)) return "";
        String text = "";
        for (HashMap.Entry<String, SearchConditionInfo.ListDTO.SelectedCitysDTO> entry : result.entrySet()) {
            if (entry.getValue() == null) continue;
            if (!CommonUtils2.isEmptyString(text)) {
                text += "、";
            }
            text += entry.getValue().getName();
        }
        if (!CommonUtils2.isEmptyString(text)) {
            text = "区域:" + text;
        }
        return text;
    }

    /**
     * Page type 2 reads labels from the "Area" condition in conditionDTOs. Other pages read names
     * from the selectedCitys of contentDTO. Names are joined with ",", and the loop stops once the
     * text reaches 15 characters, so the last name can push it past 15. Names of 10 and 8
     * characters give 19. An empty text becomes a title only when isShowTitle is set: "省份地区" for
     * page type 9, otherwise "筛地区".
     */
    public static String getAreaDisplayText(boolean isShowTitle, int select_page_type, FilterData filterData) {
        StringBuilder areaBuilder = new StringBuilder();
        if (filterData != null) {
            if (select_page_type == 2) {
                for (int i = 0; i < filterData.getConditionDTOs().size(); i++) {
                    if (TextUtils.equals(filterData.getConditionDTOs().get(i).getValue(), "Area")) {
                        for (SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO item : filterData.getConditionDTOs().get(i).getList()) {
                            if (areaBuilder.length() == 0) {
                                areaBuilder.append(item.getLabel());
                            } else {
                                String temp = "," + item.getLabel();
                                areaBuilder.append(temp);
                            }
                            if (areaBuilder.length() >= 15) {
                                break;
                            }
                        }
                        break;
                    }
                }
            } else {
                if (!CommonUtils2.isEmptyMap(filterData.getContentDTO().getSelectedCitys())) {
                    for (HashMap.Entry<String, SearchConditionInfo.ListDTO.SelectedCitysDTO> entry : filterData.getContentDTO().getSelectedCitys().entrySet()) {
                        if (entry.getValue() == null) continue;
                        if (areaBuilder.length() == 0) {
                            areaBuilder.append(entry.getValue().getName());
                        } else {
                            areaBuilder.append(",").append(entry.getValue().getName());
                        }
                        if (areaBuilder.length() >= 15) {
                            break;
                        }
                    }
                }
            }
        }
        if (isShowTitle && CommonUtils2.isEmptyString(areaBuilder.toString())) {
            if (select_page_type == 9) {
                areaBuilder.append("省份地区");
            } else {
                areaBuilder.append("筛地区");
            }
        }
        return areaBuilder.toString();
    }

    /**
     * Returns nothing when the first child is a selected "全部" or "不限" option. Otherwise a selected
     * child with no children counts as a leaf itself. A selected child with children contributes
     * its selected grandchildren, minus unlimited ones. Unselected children are not descended
     * into, and deeper levels are never read.
     */
    public static List<FilterBean> getSelectedLeaves(FilterBean data) {
        List<FilterBean> selectedLeafNode = new ArrayList<>();
        if (!isUnlimitedSelected(data)) {
            for (FilterBean item : data.getChildList()) {
                if (item.getNode().isSelecteStatus()) {
                    if (CommonUtils2.isEmptyCollection(item.getChildList())) {
                        selectedLeafNode.add(item);
                    } else {
                        for (FilterBean leaf : item.getChildList()) {
                            if (leaf.getNode().isSelecteStatus() && !isUnlimited(leaf)) {
                                selectedLeafNode.add(leaf);
                            }
                        }
                    }
                }
            }
        }
        return selectedLeafNode;
    }

    /**
     * An open max "*" becomes empty, and numeric bounds are swapped when min exceeds max. The text
     * then reads "min至max", "min以上" or "max以下", with the unit after each number. ("500", "100",
     * "元") gives "100元至500元", and ("0", "*", "元") gives "0元以上".
     */
    private static String formatRangeText(String min, String max, String unit) {
        if (TextUtils.equals(max, "*")) {
            max = "";
        }
        if (!CommonUtils2.isEmptyString(min)
                && !CommonUtils2.isEmptyString(max)
                && CommonUtils2.parseLongSafe(min) > CommonUtils2.parseLongSafe(max)
                ) {
            String temp = min;
            min = max;
            max = temp;
        }
        StringBuilder builder = new StringBuilder();
        if (!CommonUtils2.isEmptyString(min) && !CommonUtils2.isEmptyString(max)) {
            builder.append(min)
                    .append(unit)
                    .append("至")
                    .append(max)
                    .append(unit);
        } else if (!CommonUtils2.isEmptyString(min)) {
            builder.append(min)
                    .append(unit)
                    .append("以上");
        } else if (!CommonUtils2.isEmptyString(max)) {
            builder.append(max)
                    .append(unit)
                    .append("以下");
        }
        return builder.toString();
    }

    /**
     * "*" bounds become empty, and two set bounds are swapped into ascending order. Values go
     * through parseLongSafe into DateUtils.formatDate, so their unit must match what formatDate
     * expects. A single bound gives "date之后" or "date之前".
     */
    private static String formatDateRange(String start, String end) {
        if (TextUtils.equals(start, "*")) {
            start = "";
        }
        if (TextUtils.equals(end, "*")) {
            end = "";
        }
        if (!TextUtils.isEmpty(start)
                && !TextUtils.isEmpty(end)
                && CommonUtils2.parseLongSafe(start) > CommonUtils2.parseLongSafe(end)
                ) {
            String temp = start;
            start = end;
            end = temp;
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            // Bounds less than 24 * 3600 = 86400 apart show only the start date. For example, 1000
            // and 50000 show one date, while 1000 and 90000 show "date至date".
            if (Math.abs(CommonUtils2.parseLongSafe(end) - CommonUtils2.parseLongSafe(start)) < 24 * 3600) {
                builder.append(DateUtils.formatDate(CommonUtils2.parseLongSafe(start)));
            } else {
                builder.append(DateUtils.formatDate(CommonUtils2.parseLongSafe(start)))
                        .append("至")
                        .append(DateUtils.formatDate(CommonUtils2.parseLongSafe(end)));
            }
        } else if (!TextUtils.isEmpty(start)) {
            builder.append(DateUtils.formatDate(CommonUtils2.parseLongSafe(start)))
                    .append("之后");
        } else if (!TextUtils.isEmpty(end)) {
            builder.append(DateUtils.formatDate(CommonUtils2.parseLongSafe(end)))
                    .append("之前");
        }
        return builder.toString();
    }

    /**
     * A later item with the same field replaces the earlier one, so the map holds the last item
     * for each field.
     */
    public static HashMap<String, FinanceItem> mapFinanceItemsByField(List<FinanceItem> intentFinanceItems) {
        HashMap<String, FinanceItem> financeItemMap = new HashMap<>();
        if (CommonUtils2.isEmptyCollection(intentFinanceItems)) return financeItemMap;
        for (FinanceItem item : intentFinanceItems) {
            financeItemMap.put(item.getField(), item);
        }
        return financeItemMap;
    }


    /**
     * 生成用于搜索框展示的财务条件文本
     * @param financeData 财务数据对象
     * @return 格式化后的展示文本
     */
    public static String getFinanceDisplayText(FinanceData financeData) {
        // Joins each condition that has both a value and a unit as "name:period operator value
        // unit". Conditions are separated by " 或 " for type "OR" and " 且 " for any other type. For
        // example, name N, annual 2020, quarter 1, operator GT, value 5 and unit "%" give
        // "N:2020年一季报>5%".
        if (financeData == null || CommonUtils2.isEmptyCollection(financeData.getConditions())) {
            return "";
        }
        String typeText = financeData.getType().equals("OR") ? " 或 " : " 且 ";
        StringBuilder builder = new StringBuilder();
        for (FinanceItem item : financeData.getConditions()) {
            if (!CommonUtils2.isEmptyString(item.getValue())
                    && !CommonUtils2.isEmptyString(item.getUnit())) {

                if (builder.length() > 0) {
                    builder.append(typeText);
                }

                builder.append(item.getName()); // 指标名
                builder.append(":");

                builder.append(formatFinanceCondition(item));
                String value = item.getValue();
                // Every comma becomes "-", so a between value "10,20" shows as "10-20".
                value = value.replace(",", "-");
                builder.append(value + item.getUnit());
            }
        }
        return builder.toString();
    }


    /**
     * 格式化单个财务条件对象，生成如 "2020年一季报>" 的展示文本
     * @param item 财务条件对象
     * @return 展示文本（不含指标名和数值部分）
     */
    public static String formatFinanceCondition(FinanceItem item) {
        // 组合年份和季度
        String timePeriod = item.getAnnual() + "年" +
                switch (item.getQuarter()) {
                    // Quarters 1, 2 and 3 map to their report names. Any other number, including 4
                    // or 0, falls through to "年报".
                    case 1 -> "一季报";
                    case 2 -> "中报";
                    case 3 -> "三季报";
                    default -> "年报";
                };

        // 转换操作符
        String operatorSymbol = switch (item.getOperator()) {
            // "LE" and "GE" map to "≤" and "≥". Unrecognized operator codes fall back to ">".
            case "GT" -> ">";
            case "LT" -> "<";
            case "EQ" -> "=";
            case "LE" -> "≤";
            case "GE" -> "≥";
            case "BETWEEN" -> "介于";
            default -> ">"; // 默认处理
        };

        // No separator is added, so BETWEEN yields text such as "2020年年报介于", and
        // getFinanceDisplayText appends the value straight after it.
        return timePeriod +  operatorSymbol;
    }

    /**
     * Same joining as joinCityNames, with the prefix "行业:".
     */
    public static String joinIndustryNames(LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedIndustryDTO> result) {
        if (CommonUtils2.isEmptyMap(result)) return "";
        String text = "";
        for (HashMap.Entry<String, SearchConditionInfo.ListDTO.SelectedIndustryDTO> entry : result.entrySet()) {
            if (entry.getValue() == null) continue;
            if (!CommonUtils2.isEmptyString(text)) {
                text += "、";
            }
            text += entry.getValue().getName();
        }
        if (!CommonUtils2.isEmptyString(text)) {
            text = "行业:" + text;
        }
        return text;
    }

    /**
     * Position of the first group whose value is "keyword", or -1 when there is none or the list
     * is empty.
     */
    public static int indexOfKeyword(List<FilterBean> moreFilters) {
        if (!CommonUtils2.isEmptyCollection(moreFilters)) {
            for (int i = 0; i < moreFilters.size(); i++) {
                if (TextUtils.equals(moreFilters.get(i).getNode().getValue(), "keyword")) {
                    return i;
                }
            }
        }
        return -1;
    }

    //清空选中
    public static void clearSelection(FilterBean item) {
        // Clears leafChecked and selection on item and, recursively, on each descendant. An item
        // without children is returned unchanged, though as a child it is still cleared by its
        // parent's loop.
        if (item == null || CommonUtils2.isEmptyCollection(item.getChildList())) return;
        item.setLeafChecked(false);
        item.getNode().setSelecteStatus(false);
        for (FilterBean child : item.getChildList()) {
            child.setLeafChecked(false);
            child.getNode().setSelecteStatus(false);
            clearSelection(child);
        }
    }

    /**
     * The keyword list takes priority over the single keyword. Keywords are joined with "、", and
     * the text gets the prefix "多关键词:" or "关键词:" when pre is true. Null params give null, while
     * params with neither give "", so callers must handle both.
     */
    public static String getKeywordText(SearchConditionInfo.ListDTO.ParamsDTO params, boolean pre) {
        if (params == null) return null;
        StringBuilder keywordText = new StringBuilder();
        if (!CommonUtils2.isEmptyCollection(params.getKeywords())) {
            if (pre) {
                keywordText.append("多关键词:");
            }
            for (int i = 0; i < params.getKeywords().size(); i++) {
                keywordText.append(params.getKeywords().get(i));
                if (i != params.getKeywords().size() - 1) {
                    keywordText.append("、");
                }
            }
            return keywordText.toString();
        } else if (!CommonUtils2.isEmptyString(params.getKeyword())) {
            if (pre) {
                keywordText.append("关键词:");
            }
            keywordText.append(params.getKeyword());
            return keywordText.toString();
        }
        return "";
    }

    /**
     * 重置所有选中状态
     *
     * @param mFilters
     */
    public static void resetFilters(List<FilterBean> mFilters) {
        // Resets selection and typed input on each node and its descendants: keyword, keyword
        // list, selectStr, start and end time, select data and finance item. yesOrNo goes back to
        // true. Counts are kept. resetFiltersWithCount clears counts but leaves yesOrNo, select
        // data and the finance item alone.
        if (CommonUtils2.isEmptyCollection(mFilters)) return;
        for (FilterBean item : mFilters) {
            item.setLeafChecked(false);
            item.getNode().setSelecteStatus(false);
            item.getNode().setKeyWord("");
            item.getNode().getKeyWords().clear();
            item.getNode().setSelectStr("");
            item.getNode().setStartTime("");
            item.getNode().setSelectData(null);
            item.getNode().setEndTime("");
            item.getNode().setYesOrNo(true);
            item.getNode().setFinanceItem(null);
            resetFilters(item.getChildList());
        }
    }

    /**
     * Makes one string per entry with a non-empty display value: "name:value", or just the value
     * when the name is empty. Each string ends in two spaces, and the strings follow map order.
     */
    public static List<String> buildDisplayValues(LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> selectedMoreFilter) {
        List<String> result = new ArrayList<>();
        if (CommonUtils2.isEmptyMap(selectedMoreFilter)) return result;
        for (HashMap.Entry<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> entry : selectedMoreFilter.entrySet()) {
            if (entry.getValue() == null || CommonUtils2.isEmptyString(entry.getValue().getDisplayValue())) continue;
            String displayName = "";
            if (!CommonUtils2.isEmptyString(entry.getValue().getDisplayName())) {
                displayName = entry.getValue().getDisplayName() + ":";
            }
            result.add(displayName + entry.getValue().getDisplayValue() + "  ");
        }
        return result;
    }

    /**
     * Same walk as resetFilters, but it also sets each node's count to 0 and does not touch
     * yesOrNo, select data or the finance item.
     */
    public static void resetFiltersWithCount(List<FilterBean> allFilters) {
        if (CommonUtils2.isEmptyCollection(allFilters)) return;
        for (FilterBean item : allFilters) {
            item.setLeafChecked(false);
            item.getNode().setSelecteStatus(false);
            item.getNode().setKeyWord("");
            item.getNode().getKeyWords().clear();
            item.getNode().setCount(0);
            item.getNode().setSelectStr("");
            item.getNode().setStartTime("");
            item.getNode().setEndTime("");
            resetFiltersWithCount(item.getChildList());
        }
    }

    /**
     * Unlike buildAreaCondition, labels carry only a name and a level (1 big, 2 small) with no
     * value. The condition is "select" with value "industry", the key applyIndustryCondition
     * searches for.
     */
    private static SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO buildIndustryCondition(List<FilterBean> bigIndustryList, List<FilterBean> smallIndustryList) {
        List<SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO> labels = new ArrayList<>();
        for (FilterBean bigIndustry : bigIndustryList) {
            SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO lable = new SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO();
            lable.setLabel(bigIndustry.getNode().getItemName());
            lable.setLevel(1);
            labels.add(lable);
        }
        for (FilterBean smallIndustry : smallIndustryList) {
            SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO lable = new SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO();
            lable.setLabel(smallIndustry.getNode().getItemName());
            lable.setLevel(2);
            labels.add(lable);
        }
        SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO condition = null;
        if (!CommonUtils2.isEmptyCollection(labels)) {
            condition = new SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO();
            condition.setList(labels);
            condition.setType("select");
            condition.setValue("industry");
        }
        return condition;
    }

    /**
     * Unselects item and its subtree but leaves a selected node with no children selected. A
     * selected group with a selected child a and an unselected child c, where c has a selected
     * child d, ends with the group and c unselected and a and d still selected.
     */
    private static void clearSelectedStatus(FilterBean item) {
        if (item.getNode().isSelecteStatus() && CommonUtils2.isEmptyCollection(item.getChildList())) {
            return;
        }
        item.getNode().setSelecteStatus(false);
        if (!CommonUtils2.isEmptyCollection(item.getChildList()))
            for (FilterBean child : item.getChildList()) {
                clearSelectedStatus(child);
            }
    }

    /**
     * Mirrors getAreaDisplayText for industries. Page type 2 reads labels from the "industry"
     * condition, other pages read names from selectedIndustry, and the same 15-character cut-off
     * applies. The empty titles are "公告类型" for page type 9 and "筛行业" otherwise.
     */
    public static String getIndustryDisplayText(boolean isShowTitle, int select_page_type, FilterData filterData) {
        StringBuilder industryBuilder = new StringBuilder();
        if (filterData != null) {
            if (select_page_type == 2) {
                for (int i = 0; i < filterData.getConditionDTOs().size(); i++) {
                    if (TextUtils.equals(filterData.getConditionDTOs().get(i).getValue(), "industry")) {
                        for (SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO.ListLableDTO item : filterData.getConditionDTOs().get(i).getList()) {
                            if (industryBuilder.length() == 0) {
                                industryBuilder.append(item.getLabel());
                            } else {
                                String temp = "," + item.getLabel();
                                industryBuilder.append(temp);
                            }
                            if (industryBuilder.length() >= 15) {
                                break;
                            }
                        }
                        break;
                    }
                }
            } else {
                if (!CommonUtils2.isEmptyMap(filterData.getContentDTO().getSelectedIndustry())) {
                    for (HashMap.Entry<String, SearchConditionInfo.ListDTO.SelectedIndustryDTO> entry : filterData.getContentDTO().getSelectedIndustry().entrySet()) {
                        if (entry.getValue() == null) continue;
                        if (industryBuilder.length() == 0) {
                            industryBuilder.append(entry.getValue().getName());
                        } else {
                            industryBuilder.append(",").append(entry.getValue().getName());
                        }
                        if (industryBuilder.length() >= 15) {
                            break;
                        }
                    }
                }
            }
        }
        if (isShowTitle && CommonUtils2.isEmptyString(industryBuilder.toString())) {
            if (select_page_type == 9) {
                industryBuilder.append("公告类型");
            } else {
                industryBuilder.append("筛行业");
            }
        }
        return industryBuilder.toString();
    }


    /**
     * 会员没有权限
     *
     * @param context   上下文
     * @param element   item数据
     * @param comeFrom  来源
     * @return boolean
     */
    public static boolean checkMemberAccess(Context context, FilterBean element, String comeFrom) {
        // Returns true when the item is locked for the current user, after passing a
        // grade-specific key to VipRestrictionUtils.checkVipOnly. This applies only when comeFrom
        // is "filter_come_from_common_search". Any other source, or a null argument or node,
        // returns false. The SVIP rule is checked before the VIP rule for common members.
        if (context == null || element == null || CommonUtils2.isEmptyString(comeFrom)
                || element.getNode() == null
                || !"filter_come_from_common_search".equals(comeFrom)) {
            return false;
        }
        if (!UserSession.isSvipMember() && MemberGrade.SVIP.getValue().equals(element.getNode().getAccessType())) {
            VipRestrictionUtils.checkVipOnly(context, "boolean_senior_search_svip");
            return true;
        }
        if (UserSession.isCommonMember() && MemberGrade.VIP.getValue().equals(element.getNode().getAccessType())) {
            VipRestrictionUtils.checkVipOnly(context, "boolean_senior_search_vip");
            return true;
        }
        return false;
    }

    /**
     * Same search as indexOfKeyword, for the group whose value is "range".
     */
    public static int indexOfRange(List<FilterBean> moreFilters) {
        if (!CommonUtils2.isEmptyCollection(moreFilters)) {
            for (int i = 0; i < moreFilters.size(); i++) {
                if (TextUtils.equals(moreFilters.get(i).getNode().getValue(), "range")) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Joins item names with "," and no spaces, so [A, B] gives "A,B". Null or empty input gives
     * "".
     */
    private static String joinItemNames(List<FilterBean> bigIndustry) {
        if (CommonUtils2.isEmptyCollection(bigIndustry)) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bigIndustry.size(); i++) {
            builder.append(bigIndustry.get(i).getNode().getItemName());
            if (i != bigIndustry.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Joins the names of selected entries with "、", skipping "全部" and "不限" entries. The separator
     * is added only before a name that is actually appended, so skipped entries leave no extra
     * separator.
     */
    public static String joinSelectedNames(List<FilterBean> leaves) {
        StringBuilder builder = new StringBuilder();
        if (CommonUtils2.isEmptyCollection(leaves)) return builder.toString();

        for (int i = 0; i < leaves.size(); i++) {
            if (isUnlimited(leaves.get(i))) {
                continue;
            }
            if (leaves.get(i).getNode().isSelecteStatus()) {
                if (builder.length() > 0) {
                    builder.append('、');
                }
                builder.append(leaves.get(i).getNode().getItemName());
            }
        }
        return builder.toString();
    }

    /**
     * Joins item ids with ",", in the same order joinItemNames uses for the same list. This keeps
     * pairs such as province and province_code aligned position by position.
     */
    private static String joinItemIds(List<FilterBean> items) {
        if (CommonUtils2.isEmptyCollection(items)) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            builder.append(items.get(i).getNode().getItemId());
            if (i != items.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Node values in list order. Null or empty input gives an empty list.
     */
    public static List<String> getValues(List<FilterBean> selected) {
        List<String> result = new ArrayList<>();
        if (CommonUtils2.isEmptyCollection(selected)) return result;
        for (int i = 0; i < selected.size(); i++) {
            result.add(selected.get(i).getNode().getValue());
        }
        return result;
    }

    /**
     * Joins node values with ","; applyFilters uses this for the range, currency and
     * standard_establishment params.
     */
    private static String joinValues(List<FilterBean> selected) {
        if (CommonUtils2.isEmptyCollection(selected)) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selected.size(); i++) {
            builder.append(selected.get(i).getNode().getValue());
            if (i != selected.size() - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }


    /**
     * Turns selectStr "min-max" into a closed or open range. A missing min becomes "0", a missing
     * max becomes "*", and numeric bounds are swapped when min exceeds max. "500-100" gives
     * "100-500" and "-300" gives "0-300". "100-" splits into a single part, so both defaults apply
     * and it becomes "0-*". Null item or empty selectStr gives null.
     */
    public static String normalizeRange(FilterBean item) {
        if (null == item || TextUtils.isEmpty(item.getNode().getSelectStr())) return null;
        String min;
        String[] str = item.getNode().getSelectStr().split("-");
        if (str.length == 2 && !CommonUtils2.isEmptyString(str[0])) {
            min = str[0];
        } else {
            min = "0";
        }

        String max = "*";
        if (str.length == 2 && !CommonUtils2.isEmptyString(str[1])) {
            max = str[1];
        }
        if (!TextUtils.equals(max, "*")
                && CommonUtils2.parseLongSafe(min) > CommonUtils2.parseLongSafe(max)
                ) {
            String temp = min;
            min = max;
            max = temp;
        }
        String range = min + "-" + max;
        return range;
    }

    /**
     * 构建更多筛选中财务数据的组合条件SearchCondition
     *
     * @param data 筛选Bean
     * @return FinanceData
     */
    private static FinanceData buildFinanceData(FilterBean data) {
        // The type is "OR" when the group's isYesOrNo is true and "AND" otherwise. Each child
        // contributes its node's FinanceItem as it is. An empty child list gives null, which
        // putFinanceFilter ignores.
        if (data.getChildList().isEmpty()) {
            return null;
        }

        FinanceData financeData = new FinanceData();
        financeData.setType(data.getNode().isYesOrNo() ? "OR" : "AND");


        List<FinanceItem> conditions = new ArrayList<>();
        for (FilterBean item : data.getChildList()) {
            conditions.add(item.getNode().getFinanceItem());
        }

        financeData.setConditions(conditions);
        return financeData;
    }


    /**
     * 合并子节点的value值
     *
     * @param data
     * @return
     */
    private static StringBuilder joinChildValues(FilterBean data) {
        // Appends each child value followed by a comma, then trims the last comma, giving "v1,v2".
        // Null data or no children gives an empty builder.
        StringBuilder values = new StringBuilder();
        if (data != null
                && !CommonUtils2.isEmptyCollection(data.getChildList())) {
            for (FilterBean item : data.getChildList()) {
                values.append(item.getNode().getValue()).append(",");
            }
            trimTrailingComma(values);
        }
        return values;
    }


    /**
     * Maps each item to a FilterBean with no children, built from value, label and count. The
     * fourth FilterNode argument is true when the label contains "全部" or "不限".
     */
    public static List<FilterBean> buildFilterBeans(List<SearchFilterItemDTO> data) {
        List<FilterBean> list = new ArrayList<>();
        if (CommonUtils2.isEmptyCollection(data)) return list;
        for (SearchFilterItemDTO item : data) {
            FilterBean filterBean = new FilterBean(
                    new FilterNode(
                            item.getValue(),
                            item.getLabel(),
                            item.getCount(),
                            isUnlimitedName(item.getLabel())
                    ));
            list.add(filterBean);
        }
        return list;
    }


    /**
     * Builds a two-level bean. The parent starts selected when its label contains "全部", and each
     * child item becomes a plain child bean. Grandchildren in the DTO are not read, and unlike
     * buildFilterBeans no unlimited flag is passed.
     */
    private static FilterBean buildFilterBeanWithChildren(SearchFilterItemDTO data) {
        FilterBean filterBean = new FilterBean(
                new FilterNode(
                        data.getValue(),
                        data.getLabel(),
                        data.getCount()
                ));
        filterBean.getNode().setSelecteStatus(isAllOption(filterBean));
        List<FilterBean> children = new ArrayList<>();
        for (SearchFilterItemDTO datum : data.getChildren()) {
            children.add(new FilterBean(new FilterNode(
                    datum.getValue(),
                    datum.getLabel(),
                    datum.getCount()
            )));
        }
        filterBean.setChildList(children);
        return filterBean;
    }


    /**
     * Sorts the selected regions into provinces, cities and areas by id suffix, then rebuilds
     * selectedCitys, cityTotal and the six name and code params from those lists. A null or empty
     * list leaves the map empty and every param "", which is how applyFilters clears an unchecked
     * area group.
     */
    public static void applyAreaFilter(List<FilterBean> children, FilterData filterData) {
        if (null == filterData) {
            return;
        }
        List<FilterBean> provinceList = new ArrayList<>();
        List<FilterBean> cityList = new ArrayList<>();
        List<FilterBean> areaList = new ArrayList<>();
        if (!CommonUtils2.isEmptyCollection(children)) {
            for (FilterBean child : children) {
                // The "0000" test must come first because province ids also end in "00". For
                // example, 110000, 110100 and 110101 land in the province, city and area lists.
                if (child.getNode().getItemId().endsWith("0000")) {
                    provinceList.add(child);
                } else if (child.getNode().getItemId().endsWith("00")) {
                    cityList.add(child);
                } else {
                    areaList.add(child);
                }
            }
        }

        // Sorts each list by numeric id, so selectedCitys and the code params come out in
        // ascending id order. Non-numeric ids compare as equal, and any exception is swallowed,
        // leaving that list as it was.
        try {
            Comparator<FilterBean> processSort = (o1, o2) -> {
                if (!TextUtils.isEmpty(o1.getNode().getItemId()) && !TextUtils.isEmpty(o2.getNode().getItemId())
                        && FileUtils.isNumeric(o1.getNode().getItemId()) && FileUtils.isNumeric(o2.getNode().getItemId())) {
                    return Integer.parseInt(o1.getNode().getItemId()) - Integer.parseInt(o2.getNode().getItemId());
                } else {
                    return 0;
                }
            };
            Collections.sort(provinceList, processSort);
            Collections.sort(cityList, processSort);
            Collections.sort(areaList, processSort);
        } catch (Exception e) {

        }

        LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedCitysDTO> selectedCitys = collectSelectedCitys(provinceList, cityList, areaList);
        // Cleared before putAll, so regions that are no longer selected disappear from the map.
        filterData.getSelectedCitys().clear();
        if (!CommonUtils2.isEmptyMap(selectedCitys)) {
            filterData.getSelectedCitys().putAll(selectedCitys);
        }
        filterData.getContentDTO().setCityTotal(filterData.getSelectedCitys().size());
        filterData.getParams().setProvince(joinItemNames(provinceList));
        filterData.getParams().setProvince_code(joinItemIds(provinceList));
        filterData.getParams().setCity(joinItemNames(cityList));
        filterData.getParams().setCity_code(joinItemIds(cityList));
        filterData.getParams().setArea(joinItemNames(areaList));
        filterData.getParams().setArea_code(joinItemIds(areaList));
    }


    /**
     * Joins the selected names with "," up to the 15-character cut-off. Otherwise it returns the
     * default title for filterType, with page types 3 and 9 changing the text for types 5 and 10.
     * Filter types with no case, such as 7, give "".
     */
    public static String getFilterTitle(int select_page_type, int filterType, List<FilterBean> selectedFilter) {
        StringBuilder title = new StringBuilder();
        // A single entry with an empty item id counts as no choice, so the default title is shown
        // instead of its name.
        if (!CommonUtils2.isEmptyCollection(selectedFilter) && (selectedFilter.size() != 1 || !CommonUtils2.isEmptyString(selectedFilter.get(0).getNode().getItemId()))) {
            for (FilterBean item : selectedFilter) {
                if (title.length() == 0) {
                    title.append(item.getNode().getItemName());
                } else {
                    String temp = "," + item.getNode().getItemName();
                    title.append(temp);
                }
                if (title.length() >= 15) {
                    break;
                }
            }
        } else {
            switch (filterType) {
                case 1:
                    title.append("筛地区");
                    break;
                case 2:
                    title.append("筛行业");
                    break;
                case 3:
                case 14:
                    title.append("更多");
                    break;
                case 4:
                    title.append("时间");
                    break;
                case 5:
                    if (select_page_type == 3) {
                        title.append("分类");
                    } else {
                        title.append("类型");
                    }
                    break;
                case 6:
                    title.append("3km");
                    break;
                case 8:
                    title.append("状态");
                    break;
                case 9:
                    title.append("申请日");
                    break;
                case 10: {
                    if(select_page_type == 3){
                        title.append("注册日");
                    }else if(select_page_type == 9){
                        title.append("更新时间");
                    }else{
                        title.append("公开日");
                    }
                    break;
                }
                case 11:
                    title.append("省份地区");
                    break;
                case 12:
                    title.append("更多筛选");
                    break;
                case 13:
                    title.append("公告类型");
                    break;
            }
        }
        return title.toString();
    }


    /**
     * Stores an entry keyed by item id with id, name, sort, parent id and parent name, plus a
     * parent DTO repeating the parent fields. Unlike putCity, empty parent fields are copied as
     * they are.
     */
    private static void putIndustry(LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedIndustryDTO> selectedCitys, FilterBean bigIndustry) {
        if (bigIndustry == null) return;
        SearchConditionInfo.ListDTO.SelectedIndustryDTO selectedCity = new SearchConditionInfo.ListDTO.SelectedIndustryDTO();
        selectedCity.setId(bigIndustry.getNode().getItemId());
        selectedCity.setName(bigIndustry.getNode().getItemName());
        selectedCity.setSort(bigIndustry.getNode().getSort());
        selectedCity.setParent_id(bigIndustry.getNode().getParent_id());
        selectedCity.setParent_name(bigIndustry.getNode().getParent_name());
        SearchConditionInfo.ListDTO.SelectedIndustryDTO.ParentDTO parent = new SearchConditionInfo.ListDTO.SelectedIndustryDTO.ParentDTO();
        parent.setId(bigIndustry.getNode().getParent_id());
        parent.setName(bigIndustry.getNode().getParent_name());
        selectedCity.setParent(parent);
        selectedCitys.put(bigIndustry.getNode().getItemId(), selectedCity);
    }


    /**
     * Sorts the caller's list in place, numeric names descending, then joins the names with "," up
     * to the 15-character cut-off. An empty list shows "时间". Any exception leaves the text as far
     * as it was built.
     */
    public static String getTimeDisplayText(List<FilterBean> nSelectedFilter) {
        StringBuilder timeBuilder = new StringBuilder();
        if (CommonUtils2.isEmptyCollection(nSelectedFilter)) {
            timeBuilder.append("时间");
        } else {
            try {
                Collections.sort(nSelectedFilter, (o1, o2) -> {
                    if (!TextUtils.isEmpty(o1.getNode().getItemName()) && !TextUtils.isEmpty(o2.getNode().getItemName())
                            && FileUtils.isNumeric(o1.getNode().getItemName()) && FileUtils.isNumeric(o2.getNode().getItemName())) {
                        return Integer.parseInt(o2.getNode().getItemName()) - Integer.parseInt(o1.getNode().getItemName());
                    } else {
                        return 0;
                    }
                });
                for (FilterBean item : nSelectedFilter) {
                    if (timeBuilder.length() == 0) {
                        timeBuilder.append(item.getNode().getItemName());
                    } else {
                        String temp = "," + item.getNode().getItemName();
                        timeBuilder.append(temp);
                    }
                    if (timeBuilder.length() >= 15) {
                        break;
                    }
                }
            } catch (Exception e) {

            }
        }
        return timeBuilder.toString();
    }

    /**
     * Rebuilds the bidding request map from the checked groups. The map is cleared only when
     * changeFilterBean is non-empty, so an empty list keeps the earlier map. The money groups take
     * comma-joined child values or a normalized custom range. The two exist_ groups become a
     * boolean that is true when the first child's value is "1". winning_org_address splits ids
     * into province and city codes by the "0000" suffix.
     */
    public static void applyBiddingFilters(List<FilterBean> changeFilterBean, FilterData filterData) {
        if (filterData == null) {
            return;
        }
        if (!CommonUtils2.isEmptyCollection(changeFilterBean)) {
            BiddingReqFilterInfo biddingFilterReqInfo = filterData.getBiddingFilterReqInfo();
            biddingFilterReqInfo.getMap().clear();
            for (FilterBean item : changeFilterBean) {
                if (!item.isLeafChecked()) {
                    continue;
                }
                if (TextUtils.equals(item.getNode().getValue(), "deal_budget_money")) {
                    String range;
                    if (!CommonUtils2.isEmptyCollection(item.getChildList())) {
                        range = joinChildValues(item).toString();
                    } else {
                        range = normalizeRange(item);
                    }
                    if (!CommonUtils2.isEmptyString(range)) {
                        biddingFilterReqInfo.getMap().put("deal_budget_money", range);
                    }
                } else if (TextUtils.equals(item.getNode().getValue(), "winning_money")) {
                    String range;
                    if (!CommonUtils2.isEmptyCollection(item.getChildList())) {
                        range = joinChildValues(item).toString();
                    } else {
                        range = normalizeRange(item);
                    }
                    if (!CommonUtils2.isEmptyString(range)) {
                        biddingFilterReqInfo.getMap().put("winning_money", range);
                    }
                } else if (TextUtils.equals(item.getNode().getValue(), "exist_attachment")) {
                    if (!CommonUtils2.isEmptyCollection(item.getChildList())) {
                        // Only the first child is read, so the boolean reflects a single choice
                        // even when several children are present.
                        biddingFilterReqInfo.getMap().put("exist_attachment", "1".equals(item.getChildList().get(0).getNode().getValue()));
                    }
                } else if (TextUtils.equals(item.getNode().getValue(), "exist_agency_org")) {
                    if (!CommonUtils2.isEmptyCollection(item.getChildList())) {
                        biddingFilterReqInfo.getMap().put("exist_agency_org", "1".equals(item.getChildList().get(0).getNode().getValue()));
                    }
                } else if (TextUtils.equals(item.getNode().getValue(), "winning_org_address")) {
                    StringBuilder provinceBuilder = new StringBuilder();
                    StringBuilder cityBuilder = new StringBuilder();
                    if (!CommonUtils2.isEmptyCollection(item.getChildList())) {
                        for (FilterBean child : item.getChildList()) {
                            // Every id not ending in "0000" goes into the city codes, including
                            // ids of lower levels.
                            if (child.getNode().getItemId().endsWith("0000")) {
                                provinceBuilder.append(child.getNode().getItemId()).append(",");
                            } else {
                                cityBuilder.append(child.getNode().getItemId()).append(",");
                            }
                        }
                    }
                    trimTrailingComma(provinceBuilder);
                    trimTrailingComma(cityBuilder);
                    if (!CommonUtils2.isEmptyString(cityBuilder.toString())) {
                        biddingFilterReqInfo.getMap().put("winning_org_city_code", cityBuilder.toString());
                    }
                    if (!CommonUtils2.isEmptyString(provinceBuilder.toString())) {
                        biddingFilterReqInfo.getMap().put("winning_org_province_code", provinceBuilder.toString());
                    }
                } else {
                    biddingFilterReqInfo.getMap().remove(item.getNode().getValue());
                    StringBuilder range = joinChildValues(item);
                    // A group with no children, or only empty values, adds no key.
                    if (!CommonUtils2.isEmptyCollection(item.getChildList())
                            && !CommonUtils2.isEmptyString(range.toString())) {
                        biddingFilterReqInfo.getMap().put(item.getNode().getValue(), range.toString());
                    }
                }
            }
        }
    }

    /**
     * True when params hold a single keyword or a non-empty keyword list. Null content or null
     * params give false.
     */
    public static boolean hasKeyword(SearchConditionInfo.ListDTO.ContentDTO mContentDTO) {
        return mContentDTO != null && mContentDTO.getParams() != null
                && (!CommonUtils2.isEmptyString(mContentDTO.getParams().getKeyword())
                || !CommonUtils2.isEmptyCollection(mContentDTO.getParams().getKeywords()));
    }


    /**
     * Flattens the counts of the whole tree into the map. Nodes with empty ids are not stored, but
     * their children still are. A later node with the same id overwrites the earlier count.
     */
    private static void collectCounts(HashMap<String, Integer> cHashMap, List<FilterBean> fData) {
        if (CommonUtils2.isEmptyCollection(fData)) return;
        for (FilterBean item : fData) {
            if(!CommonUtils2.isEmptyString(item.getNode().getItemId())){
                cHashMap.put(item.getNode().getItemId(), item.getNode().getCount());
            }
            collectCounts(cHashMap, item.getChildList());
        }
    }


    /**
     * True when the item name contains "全部" or "不限". A null item, null node or empty name gives
     * false.
     */
    public static boolean isUnlimited(FilterBean item) {
        if (item == null || item.getNode() == null || TextUtils.isEmpty(item.getNode().getItemName())) {
            return false;
        }
        return isUnlimitedName(item.getNode().getItemName());
    }

    /**
     * Builds the selected-region entry keyed by item id, including its child count and sort.
     */
    private static void putCity(LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedCitysDTO> selectedCitys, FilterBean province) {
        if (province == null) return;
        SearchConditionInfo.ListDTO.SelectedCitysDTO selectedCity = new SearchConditionInfo.ListDTO.SelectedCitysDTO();
        selectedCity.setChild_count(province.getNode().getChildCount());
        selectedCity.setId(province.getNode().getItemId());
        selectedCity.setName(province.getNode().getItemName());
        selectedCity.setSort(province.getNode().getSort());
        // An empty parent id or name is filled from the node's own id or name. A province 110000
        // with no parent therefore gets parent_id 110000.
        selectedCity.setParent_id(CommonUtils2.isEmptyString(province.getNode().getParent_id()) ? province.getNode().getItemId() : province.getNode().getParent_id());
        selectedCity.setParent_name(CommonUtils2.isEmptyString(province.getNode().getParent_name()) ? province.getNode().getItemName() : province.getNode().getParent_name());
        SearchConditionInfo.ListDTO.SelectedCitysDTO.ParentDTO parent = new SearchConditionInfo.ListDTO.SelectedCitysDTO.ParentDTO();
        parent.setId(CommonUtils2.isEmptyString(province.getNode().getParent_id()) ? province.getNode().getItemId() : province.getNode().getParent_id());
        parent.setName(CommonUtils2.isEmptyString(province.getNode().getParent_name()) ? province.getNode().getItemName() : province.getNode().getParent_name());
        selectedCity.setParent(parent);
        selectedCitys.put(province.getNode().getItemId(), selectedCity);
    }

    /**
     * Substring match, so any label containing "全部" or "不限" anywhere counts. Null or empty gives
     * false.
     */
    public static boolean isUnlimitedName(String itemName) {
        if (CommonUtils2.isEmptyString(itemName)) {
            return false;
        }
        return itemName.contains("全部")
                || itemName.contains("不限");
    }

    /**
     * 应用筛选数据
     * 将选中的筛选节点转换为搜索条件并应用到过滤器数据中
     * 
     * 该方法会：
     * 1. 收集所有选中的高级筛选项
     * 2. 构建搜索条件列表
     * 3. 处理关键字筛选的特殊情况（支持多关键词）
     * 4. 应用各种特定类型的筛选器（范围、货币、地区、行业等）
     * 5. 更新过滤器数据中的统计信息
     * 
     * @param moreFilters 更多筛选项列表，包含所有可筛选的节点
     * @param filterData 过滤器数据对象，用于存储筛选结果和状态
     */
    public static void applyFilters(List<FilterBean> moreFilters, FilterData filterData) {

        // Order matters: collectSelectedMoreFilters runs before buildSearchConditions because
        // date-range groups have their selectStr rewritten in the first pass and read in the
        // second.
        if (null == filterData) {
            return;
        }
        // 收集所有选中的高级筛选项
        LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> selectedMoreFilters = collectSelectedMoreFilters(moreFilters);
        // selectedMoreFilter is rebuilt from scratch on each call, so groups that are no longer
        // checked lose their entries.
        filterData.getSelectedMoreFilter().clear();
        if (!CommonUtils2.isEmptyMap(selectedMoreFilters)) {
            filterData.getSelectedMoreFilter().putAll(selectedMoreFilters);
        }

        // 构建搜索条件列表
        List<SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO> searchConditions = buildSearchConditions(moreFilters);
        // The condition list is replaced the same way, so no stale conditions remain.
        filterData.getSearchConditions().clear();
        if (!CommonUtils2.isEmptyCollection(searchConditions)) {
            filterData.getSearchConditions().addAll(searchConditions);
        }

        // 处理关键字筛选的特殊情况
        // 如果区间筛选不支持多关键词，但当前存在多关键词，则清空多关键词并提示用户
        if (!isRangeSupportMore(moreFilters)) {
            // This clearing runs before the keyword group below. That group resets keyword and
            // keywords itself and sets keywords again when it supports several, so a later keyword
            // group can restore them. RateLimiter.allow limits how often the toast appears.
            if (!CommonUtils2.isEmptyCollection(filterData.getParams().getKeywords())) {
                //不支持多关键字
                if (RateLimiter.allow()) {
                    ToastUtils.showToastRes(R.string.mix_keyword_not_support_more);
                }
                filterData.getParams().setKeywords(null);
            }
        }

        // 遍历所有筛选项，处理每个特定类型的筛选器
        for (FilterBean item : moreFilters) {
            // 处理范围筛选
            if (TextUtils.equals(item.getNode().getValue(), "range")) {
                // An unchecked range, currency or standard_establishment group sets its param to
                // null.
                if (item.isLeafChecked()) {
                    filterData.getParams().setRange(joinValues(item.getChildList()));
                } else {
                    filterData.getParams().setRange(null);
                }
            }
            else if(TextUtils.equals(item.getNode().getValue(), "财务数据")) {
                // The finance entry is added after the clear at the top, so it survives.
                // Unchecking removes both the param and the display entry.
                if (item.isLeafChecked()) {
                    FinanceData financeData = buildFinanceData(item);
                    filterData.getParams().setFinance_data(financeData);
                    putFinanceFilter(financeData, filterData);
                } else {
                    filterData.getParams().setFinance_data(null);
                    filterData.getSelectedMoreFilter().remove("财务数据");
                }
            }
            // 处理货币筛选
            else if (TextUtils.equals(item.getNode().getValue(), "currency")) {
                if (item.isLeafChecked()) {
                    filterData.getParams().setCurrency(joinValues(item.getChildList()));
                } else {
                    filterData.getParams().setCurrency(null);
                }
            }
            // 处理标准建立筛选
            else if (TextUtils.equals(item.getNode().getValue(), "standard_establishment")) {
                if (item.isLeafChecked()) {
                    filterData.getParams().setStandard_establishment(joinValues(item.getChildList()));
                } else {
                    filterData.getParams().setStandard_establishment(null);
                }
            }
            // 处理关键字筛选（支持单关键词或多关键词模式）
            else if (TextUtils.equals(item.getNode().getValue(), "keyword")) {
                // 先清空之前的关键字设置
                filterData.getParams().setKeyword(null);
                filterData.getParams().setKeywords(null);

                if (item.isLeafChecked()) {
                    // 如果当前关键字支持多关键词，使用keywords参数
                    if (item.getNode().isKeywordSupportMore()) {
                        filterData.getParams().setKeywords(item.getNode().getKeyWords());
                    } else {
                        // 否则使用单关键词参数
                        filterData.getParams().setKeyword(item.getNode().getKeyWord());
                    }
                }
            }
            // 处理地区筛选（省市区三级）
            else if (TextUtils.equals(item.getNode().getValue(), "area")) {
                // Only groups present in moreFilters are touched. Without an area group, earlier
                // region params stay as they were. Passing null makes applyAreaFilter empty the
                // region map and params.
                if (item.isLeafChecked()) {
                    applyAreaFilter(item.getChildList(), filterData);
                } else {
                    applyAreaFilter(null, filterData);
                }
            }
            // 处理行业筛选（大行业、小行业）
            else if (TextUtils.equals(item.getNode().getValue(), "industry")) {
                if (item.isLeafChecked()) {
                    applyIndustryFilter(item.getChildList(), filterData);
                } else {
                    applyIndustryFilter(null, filterData);
                }
            }
        }

        // 更新筛选项统计信息
        filterData.getContentDTO().setMoreFilterTotal(filterData.getSelectedMoreFilter().size());
    }


    /**
     * Narrower than isUnlimited: only "全部" counts, not "不限".
     */
    public static boolean isAllOption(FilterBean item) {
        if (item == null || item.getNode() == null || TextUtils.isEmpty(item.getNode().getItemName())) {
            return false;
        }
        return item.getNode().getItemName().contains("全部");
    }

    /**
     * Replaces the announcement type list with the item ids of childList, in order. Null or empty
     * childList leaves it empty.
     */
    public static void applyAnnouncementTypes(List<FilterBean> childList, FilterData filterDataCopy) {
        if (filterDataCopy == null) {
            return;
        }
        BiddingReqFilterInfo biddingFilterReqInfo = filterDataCopy.getBiddingFilterReqInfo();
        biddingFilterReqInfo.getAnnouncement_type().clear();
        if (!CommonUtils2.isEmptyCollection(childList)) {
            for (FilterBean item : childList) {
                biddingFilterReqInfo.getAnnouncement_type().add(item.getNode().getItemId());
            }
        }
    }

    /**
     * True for names containing "不限", or for the item id "EXACT_MATCH" whatever the name.
     */
    public static boolean isNoLimitOption(FilterBean item) {
        if (item == null || item.getNode() == null || TextUtils.isEmpty(item.getNode().getItemName())) {
            return false;
        }
        return item.getNode().getItemName().contains("不限")
                || TextUtils.equals("EXACT_MATCH", item.getNode().getItemId());
    }

    /**
     * Same mapping as buildFilterBeans, applied to the type list of the group DTO. Null filters or
     * no types give an empty list.
     */
    public static List<FilterBean> buildTypeFilters(SearchFilterGroupItemsDTO filters) {
        List<FilterBean> list = new ArrayList<>();
        if (filters == null || CommonUtils2.isEmptyCollection(filters.getType())) {
            return list;
        }
        for (SearchFilterItemDTO item : filters.getType()) {
            FilterBean filterBean = new FilterBean(
                    new FilterNode(
                            item.getValue(), item.getLabel(),
                            item.getCount(), isUnlimitedName(item.getLabel())
                    )
            );
            list.add(filterBean);
        }
        return list;
    }

    /**
     * Null data or an empty filters map counts as empty without reading params. Otherwise each
     * listed region, industry, finance, sort, condition, range, currency, standard and keyword
     * param must be empty. The bidding request map and announcement types are not checked.
     */
    public static boolean isFilterEmpty(FilterData data) {
        if (data == null || CommonUtils2.isEmptyMap(data.getFilters())) {
            return true;
        }
        SearchConditionInfo.ListDTO.ParamsDTO params = data.getParams();
        return CommonUtils2.isEmptyString(params.getSmall_industry())//小行业
                && params.getFinance_data() == null//财务数据
                && CommonUtils2.isEmptyString(params.getBig_industry())//大行业
                && CommonUtils2.isEmptyString(params.getCity_code())//城市
                && CommonUtils2.isEmptyString(params.getCity())
                && CommonUtils2.isEmptyString(params.getArea_code()) //区县
                && CommonUtils2.isEmptyString(params.getArea())
                && CommonUtils2.isEmptyString(params.getProvince()) //省份
                && CommonUtils2.isEmptyString(params.getProvince_code())
                && CommonUtils2.isEmptyCollection(params.getSorts()) //排序
                && CommonUtils2.isEmptyCollection(params.getSearch_conditions())//更多筛选
                && CommonUtils2.isEmptyString(params.getRange())//区间筛选
                && CommonUtils2.isEmptyString(params.getCurrency())//货币选择
                && CommonUtils2.isEmptyString(params.getStandard_establishment())//标准建立
                && CommonUtils2.isEmptyString(params.getKeyword())//关键字
                && CommonUtils2.isEmptyCollection(params.getKeywords());//多关键词
    }

    /**
     * 按是否有子项把行业分为大行业和小行业，并写入过滤器数据
     *
     * @param childList
     * @param filterData
     */
    public static void applyIndustryFilter(List<FilterBean> childList, FilterData filterData) {
        // Children with a child list are big industries and childless ones are small industries.
        // It then rebuilds selectedIndustry (big first), sets industryTotal, and gives
        // big_industry and small_industry comma-joined names. A null childList empties all of them
        // and sets both params to "".
        if (null == filterData) {
            return;
        }
        List<FilterBean> bigIndustryList = new ArrayList<>();
        List<FilterBean> smallIndustryList = new ArrayList<>();
        if (!CommonUtils2.isEmptyCollection(childList)) {
            for (FilterBean child : childList) {
                if (CommonUtils2.isEmptyCollection(child.getChildList())) {
                    smallIndustryList.add(child);
                } else {
                    bigIndustryList.add(child);
                }
            }
        }
        try {
            // Collections.sort is stable, so industries with equal sort values keep their input
            // order.
            Comparator<FilterBean> processSort = (o1, o2) -> o1.getNode().getSort() - o2.getNode().getSort();
            Collections.sort(bigIndustryList, processSort);
            Collections.sort(smallIndustryList, processSort);
        } catch (Exception e) {

        }
        LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedIndustryDTO> selectedIndustry = collectSelectedIndustries(bigIndustryList, smallIndustryList);
        filterData.getSelectedIndustry().clear();
        if (!CommonUtils2.isEmptyMap(selectedIndustry)) {
            filterData.getSelectedIndustry().putAll(selectedIndustry);
        }
        filterData.getContentDTO().setIndustryTotal(filterData.getSelectedIndustry().size());
        String industryText = joinItemNames(bigIndustryList);
        filterData.getParams().setBig_industry(industryText);
        industryText = joinItemNames(smallIndustryList);
        filterData.getParams().setSmall_industry(industryText);
    }

    /**
     * Depth-first search for a node at any depth whose access type equals accessType. accessType
     * must not be null, since equals is called on it.
     */
    public static boolean hasAccessType(String accessType, List<FilterBean> filters) {
        if (CommonUtils2.isEmptyCollection(filters)) {
            return false;
        }
        for (FilterBean item : filters) {
            if (accessType.equals(item.getNode().getAccessType())) {
                return true;
            }
            if (hasAccessType(accessType, item.getChildList())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 筛选省市区信息，并且将筛选结果应用到过滤器数据中
     * 该方法将选中的地区按照省、市、区三个层级进行分类，
     * 然后构建对应的地区条件并应用到过滤器数据中。
     * 
     * @param childList 地区筛选项列表，包含用户选中的所有地区节点
     * @param filterData 过滤器数据对象，用于存储筛选结果和状态
     */
    public static void applyAreaCondition(List<FilterBean> childList, FilterData filterData) {
        // 参数校验，如果过滤器数据对象为空，则直接返回
        if (null == filterData) {
            return;
        }
        // 初始化三个列表，分别用于存储省级、市级和区级的筛选项
        List<FilterBean> provinceList = new ArrayList<>();
        List<FilterBean> cityList = new ArrayList<>();
        List<FilterBean> areaList = new ArrayList<>();
        // 检查childList是否为空，如果不为空则按照地区级别进行分类
        if (!CommonUtils2.isEmptyCollection(childList)) {
            for (FilterBean child : childList) {
                // 根据地区ID的后四位和后两位判断地区级别
                // 省级地区ID以"0000"结尾
                if (child.getNode().getItemId().endsWith("0000")) {
                    provinceList.add(child);
                    // 市级地区ID以"00"结尾
                } else if (child.getNode().getItemId().endsWith("00")) {
                    cityList.add(child);
                    // 区级地区ID为其他格式
                } else {
                    areaList.add(child);
                }
            }
        }
        // 在过滤器数据中查找地区条件的索引位置
        int areaConditionIndex = -1;
        // Only the first "Area" condition is found, and its index is taken before the new
        // condition is built. Unlike applyAreaFilter, this writes only conditionDTOs and leaves
        // selectedCitys and the region params alone.
        for (int i = 0; i < filterData.getConditionDTOs().size(); i++) {
            if (TextUtils.equals(filterData.getConditionDTOs().get(i).getValue(), "Area")) {
                areaConditionIndex = i;
                break;
            }
        }
        try {
            // 定义排序比较器，按照地区ID进行升序排序
            Comparator<FilterBean> processSort = (o1, o2) -> {
                // 检查地区ID是否有效且为数字
                if (!TextUtils.isEmpty(o1.getNode().getItemId()) && !TextUtils.isEmpty(o2.getNode().getItemId())
                        && FileUtils.isNumeric(o1.getNode().getItemId()) && FileUtils.isNumeric(o2.getNode().getItemId())) {
                    // 将地区ID按数字大小排序
                    return Integer.parseInt(o1.getNode().getItemId()) - Integer.parseInt(o2.getNode().getItemId());
                } else {
                    // 异常情况则不排序
                    return 0;
                }
            };
            // 分别对省、市、区列表进行排序
            Collections.sort(provinceList, processSort);
            Collections.sort(cityList, processSort);
            Collections.sort(areaList, processSort);
        } catch (Exception e) {

        }
        // 构建地区条件对象，将省、市、区三个层级的筛选结果组合在一起
        SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO areaCondition = buildAreaCondition(provinceList, cityList, areaList);

        // With no existing condition, a non-empty result is appended. An existing condition is
        // removed when the result is empty and replaced in place otherwise, keeping its position
        // among the other conditions.
        if (areaConditionIndex == -1) {
            if (areaCondition != null) {
                filterData.getConditionDTOs().add(areaCondition);
            }
        } else {
            if (areaCondition == null) {
                filterData.getConditionDTOs().remove(areaConditionIndex);
            } else {
                filterData.getConditionDTOs().set(areaConditionIndex, areaCondition);
            }
        }

    }

    /**
     * Examines only top-level groups with leafChecked set. Their descendants are searched with
     * hasAccessType, which ignores checked state below the top level.
     */
    public static boolean hasCheckedAccessType(String accessType, List<FilterBean> filters) {
        if (CommonUtils2.isEmptyCollection(filters)) {
            return false;
        }
        for (FilterBean item : filters) {
            if (item.isLeafChecked()) {
                if (accessType.equals(item.getNode().getAccessType())) {
                    return true;
                }
                if (hasAccessType(accessType, item.getChildList())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 筛选行业信息，并且将筛选结果应用到过滤器数据中
     * 该方法将选中的行业按照大行业和小行业进行分类和排序，
     * 然后构建对应的行业搜索条件并应用到过滤器数据中。
     *
     * @param childList  行业筛选项列表，包含用户选中的所有行业节点
     * @param filterData 过滤器数据对象，用于存储筛选结果和状态
     */
    public static void applyIndustryCondition(List<FilterBean> childList, FilterData filterData) {
        // Splits industries into big and small lists and sorts them the same way as
        // applyIndustryFilter, but writes only the "industry" entry of conditionDTOs.
        if (null == filterData) {
            return;
        }
        List<FilterBean> bigIndustryList = new ArrayList<>();
        List<FilterBean> smallIndustryList = new ArrayList<>();
        if (!CommonUtils2.isEmptyCollection(childList)) {
            for (FilterBean child : childList) {
                if (CommonUtils2.isEmptyCollection(child.getChildList())) {
                    smallIndustryList.add(child);
                } else {
                    bigIndustryList.add(child);
                }
            }
        }
        try {
            Comparator<FilterBean> processSort = (o1, o2) -> o1.getNode().getSort() - o2.getNode().getSort();
            Collections.sort(bigIndustryList, processSort);
            Collections.sort(smallIndustryList, processSort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same append, remove or replace rules as applyAreaCondition, keyed on the "industry"
        // condition. Sort exceptions here are printed rather than dropped silently.
        int industryConditionIndex = -1;
        for (int i = 0; i < filterData.getConditionDTOs().size(); i++) {
            if (TextUtils.equals(filterData.getConditionDTOs().get(i).getValue(), "industry")) {
                industryConditionIndex = i;
                break;
            }
        }

        SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO industryCondition = buildIndustryCondition(bigIndustryList, smallIndustryList);
        if (industryConditionIndex == -1) {
            if (industryCondition != null) {
                filterData.getConditionDTOs().add(industryCondition);
            }
        } else {
            if (industryCondition == null) {
                filterData.getConditionDTOs().remove(industryConditionIndex);
            } else {
                filterData.getConditionDTOs().set(industryConditionIndex, industryCondition);
            }
        }
    }

    /**
     * Compares the node's access type with the value of MemberGrade.SVIP. Null item or node gives
     * false.
     */
    public static boolean isSvipFilter(FilterBean item) {
        if (item == null || item.getNode() == null) {
            return false;
        }
        return MemberGrade.SVIP.getValue().equals(item.getNode().getAccessType());
    }

    /**
     * Builds the one-line summary: the keyword text, then "区域:" with city names, then "行业:" with
     * industry names, then each more-filter entry as "name:value" or the bare value. Sections are
     * separated by " / ", and empty sections add no separator.
     */
    public static String buildShowText(SearchConditionInfo.ListDTO.ContentDTO contentDTO) {
        if (contentDTO == null) return "";
        StringBuilder showStrBuilder = new StringBuilder();
        String keywordText = getKeywordText(contentDTO.getParams(), true);
        if (!CommonUtils2.isEmptyString(keywordText)) {
            showStrBuilder.append(keywordText);
        }
        if (!CommonUtils2.isEmptyMap(contentDTO.getSelectedCitys())) {
            if (showStrBuilder.length() > 0) {
                showStrBuilder.append(" / ");
            }
            StringBuilder cityNameBuilder = new StringBuilder();
            int index = 0;
            for (HashMap.Entry<String, SearchConditionInfo.ListDTO.SelectedCitysDTO> entry : contentDTO.getSelectedCitys().entrySet()) {
                if (entry.getValue() != null) {
                    cityNameBuilder.append(entry.getValue().getName());
                }
                // The prefix goes into showStrBuilder while the names collect in a separate
                // builder appended after the loop, so the result still reads "区域:A、B".
                if (index == 0) {
                    showStrBuilder.append("区域:");
                }
                if (index != contentDTO.getSelectedCitys().size() - 1) {
                    cityNameBuilder.append("、");
                }
                index++;
            }
            showStrBuilder.append(cityNameBuilder);
        }

        if (!CommonUtils2.isEmptyMap(contentDTO.getSelectedIndustry())) {
            if (showStrBuilder.length() > 0) {
                showStrBuilder.append(" / ");
            }
            StringBuilder industryNameBuilder = new StringBuilder();
            int index = 0;
            for (HashMap.Entry<String, SearchConditionInfo.ListDTO.SelectedIndustryDTO> entry : contentDTO.getSelectedIndustry().entrySet()) {
                if (entry.getValue() != null) {
                    industryNameBuilder.append(entry.getValue().getName());
                }
                if (index == 0) {
                    showStrBuilder.append("行业:");
                }
                if (index != contentDTO.getSelectedIndustry().size() - 1) {
                    industryNameBuilder.append("、");
                }
                index++;
            }
            showStrBuilder.append(industryNameBuilder);
        }


        if (!CommonUtils2.isEmptyMap(contentDTO.getSelectedMoreFilter())) {
            for (HashMap.Entry<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> entry : contentDTO.getSelectedMoreFilter().entrySet()) {
                // Uses the same test as the skip on the next line, so an entry with no display
                // value adds no " / ".
                if (showStrBuilder.length() > 0 && entry.getValue() != null && !CommonUtils2.isEmptyString(entry.getValue().getDisplayValue())) {
                    showStrBuilder.append(" / ");
                }
                if (entry.getValue() == null || CommonUtils2.isEmptyString(entry.getValue().getDisplayValue())) continue;
                if (!CommonUtils2.isEmptyString(entry.getValue().getDisplayName())) {
                    showStrBuilder.append(entry.getValue().getDisplayName()).append(":").append(entry.getValue().getDisplayValue());
                } else {
                    showStrBuilder.append(entry.getValue().getDisplayValue());
                }
            }
        }
        return showStrBuilder.toString();
    }

    /**
     * Same check as isSvipFilter, against MemberGrade.VIP.
     */
    public static boolean isVipFilter(FilterBean item) {
        if (item == null || item.getNode() == null) {
            return false;
        }
        return MemberGrade.VIP.getValue().equals(item.getNode().getAccessType());
    }

    /**
     * Recomputes showStr from the content DTO through buildShowText. None of the apply methods
     * here call it, so showStr reflects the content only as of this call.
     */
    public static void updateShowStr(FilterData mFilterData) {
        if (mFilterData == null) return;
        mFilterData.setShowStr(buildShowText(mFilterData.getContentDTO()));
    }

    /**
     * 是否支持多关键字
     *
     * @param mFilters 更多筛选
     * @return boolean
     */
    public static boolean isRangeSupportMore(List<FilterBean> mFilters) {
        // Returns the isSupportMore result of the first "range" group: true only when it has
        // children and each child's isSupportMore is true. No range group, or an empty list, gives
        // false, which makes applyFilters drop multiple keywords.
        if (CommonUtils2.isEmptyCollection(mFilters)) {
            return false;
        }
        for (FilterBean item : mFilters) {
            if (TextUtils.equals(item.getNode().getValue(), "range")) {
                boolean hasChild = !CommonUtils2.isEmptyCollection(item.getChildList());
                for (FilterBean element : item.getChildList()) {
                    if (!element.getNode().isSupportMore()) {
                        return false;
                    }
                }
                return hasChild;
            }
        }
        return false;
    }

    /**
     * Maps 1 and 2 to establish_time ascending and descending. For capital_rmb (3, 4) and
     * capital_paid_standard (5, 6), the odd code is descending and the even code ascending. Any
     * other value leaves no sort.
     */
    public static void setEstablishSort(int filterBeanValue, FilterData filterData) {
        if (filterData == null) return;
        filterData.getSortInfos().clear();
        switch (filterBeanValue) {
            case 1:
                filterData.getSortInfos().add(new SortInfo("establish_time", "ASC"));
                break;
            case 2:
                filterData.getSortInfos().add(new SortInfo("establish_time", "DESC"));
                break;
            case 3:
                filterData.getSortInfos().add(new SortInfo("capital_rmb", "DESC"));
                break;
            case 4:
                filterData.getSortInfos().add(new SortInfo("capital_rmb", "ASC"));
                break;
            case 5:
                filterData.getSortInfos().add(new SortInfo("capital_paid_standard", "DESC"));
                break;
            case 6:
                filterData.getSortInfos().add(new SortInfo("capital_paid_standard", "ASC"));
                break;
            default:
                filterData.getSortInfos().clear();
        }
    }

    /**
     * 是否支持多关键词
     *
     * @param mFilters 更多筛选
     * @return boolean
     */
    public static boolean isKeywordSupportMore2(List<FilterBean> mFilters) {
        // Reads isKeywordSupportMore from the first "keyword" group. No such group gives false.
        if (!CommonUtils2.isEmptyCollection(mFilters)) {
            for (int i = 0; i < mFilters.size(); i++) {
                if (TextUtils.equals(mFilters.get(i).getNode().getValue(), "keyword")) {
                    return mFilters.get(i).getNode().isKeywordSupportMore();
                }
            }
        }
        return false;
    }

    /**
     * Builds two-level beans from the status list through buildFilterBeanWithChildren, so a status
     * whose label contains "全部" starts selected.
     */
    public static List<FilterBean> buildStatusFilters(SearchFilterGroupItemsDTO filters) {
        List<FilterBean> list = new ArrayList<>();
        if (filters == null || CommonUtils2.isEmptyCollection(filters.getStatus())) {
            return list;
        }
        for (SearchFilterItemDTO item : filters.getStatus()) {
            list.add(buildFilterBeanWithChildren(item));
        }
        return list;
    }

    /**
     * Writes comma-joined province ids (ending in "0000") and all other ids as city codes into the
     * bidding request. For example, 110000, 110100 and 310000 give province "110000,310000" and
     * city "110100". Empty input sets both to "", replacing any earlier codes.
     */
    public static void applyCityCodes(List<FilterBean> selectedCitys, FilterData filterData) {
        if (filterData == null) {
            return;
        }
        BiddingReqFilterInfo biddingFilterReqInfo = filterData.getBiddingFilterReqInfo();
        StringBuilder province_code = new StringBuilder();
        StringBuilder city_code = new StringBuilder();
        if (!CommonUtils2.isEmptyCollection(selectedCitys)) {
            for (FilterBean item : selectedCitys) {
                //省份
                if (item.getNode().getItemId().endsWith("0000")) {
                    province_code.append(item.getNode().getItemId()).append(",");
                } else {
                    city_code.append(item.getNode().getItemId()).append(",");
                }
            }
        }
        trimTrailingComma(province_code);
        trimTrailingComma(city_code);

        biddingFilterReqInfo.setCity_code(city_code.toString());
        biddingFilterReqInfo.setProvince_code(province_code.toString());
    }

}
