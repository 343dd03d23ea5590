package com.evtanix.yuqing.utils;

import android.content.Context;

import com.evtanix.yuqing.bean.attention.CombinationList;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter lists for the select views: from an asset file, or from the user's follow groups.
 */
public final class JsonAssetUtils {
    private JsonAssetUtils() {
    }

    /** The list in an asset JSON file (read through FilterUtils' cache). */
    public static <T> List<T> parseAssetList(Context context, String fileName, Class<T> clazz) {
        return FilterUtils.loadCachedList(context, fileName, clazz);
    }

    /**
     * One filter item a group: id its seq, name its name, count its member count; the current
     * group's is selected.
     */
    public static List<FilterBean> buildGroupFilters(CombinationList.CombinationListDTO.AppDTO current,
                                                     List<CombinationList.CombinationListDTO.AppDTO> groups) {
        List<FilterBean> filters = new ArrayList<>();
        if (groups == null) return filters;
        for (CombinationList.CombinationListDTO.AppDTO group : groups) {
            int count = group.getCount() == null ? 0 : group.getCount();
            boolean selected = current != null && current.getSeq() == group.getSeq();
            filters.add(new FilterBean(new FilterNode(String.valueOf(group.getSeq()), group.getType_name(), count, selected)));
        }
        return filters;
    }
}
