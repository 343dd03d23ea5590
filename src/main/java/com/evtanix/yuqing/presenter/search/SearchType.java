/*
 * Maps the search tabs between three numeric codes (h5ParamsType, the tab position searchIndex,
 * and searchViewType) and a display title. Every lookup scans the values in declaration order and
 * falls back to the company entry when nothing matches, so an unknown code resolves to index 0 or
 * the company title instead of failing.
 */
package com.evtanix.yuqing.presenter.search;

/**
 * Each tab has three numbers. h5ParamsType and searchViewType are equal for every entry.
 * searchIndex is the tab position: bidding has 9/9 but index 3, which places it between risk and
 * copyright.
 */
public enum SearchType {
    SEARCH_COMPANY(0, 0, 0, "企业"),
    SEARCH_BOSS(1, 1, 1, "老板"),
    SEARCH_RISK(2, 2, 2, "风险"),
    SEARCH_BIDDING(9, 3, 9, "招投标"),
    SEARCH_COPYRIGHT(5, 4, 5, "版权"),
    SEARCH_TRADEMARK(3, 6, 3, "商标"),
    SEARCH_PATENT(4, 5, 4, "专利");

    private final int h5ParamsType;
    private final int searchIndex;
    private final int searchViewType;
    private final String title;

    SearchType(int h5ParamsType, int searchIndex, int searchViewType, String title) {
        this.h5ParamsType = h5ParamsType;
        this.searchIndex = searchIndex;
        this.searchViewType = searchViewType;
        this.title = title;
    }

    /**
     * Returns 7, which is the number of entries declared above.
     */
    public static int count() {
        return values().length;
    }

    /**
     * Turns an h5ParamsType into a tab position. For example, 9 gives 3, while 7 gives 0 because
     * no entry has 7.
     */
    public static int indexOfH5Type(int h5ParamsType) {
        for (SearchType value : SearchType.values()) {
            if (value.h5ParamsType == h5ParamsType) {
                return value.searchIndex;
            }
        }
        return SEARCH_COMPANY.searchIndex;
    }

    /**
     * The searchIndex values 0 to 6 are all distinct, so each index in that range has exactly one
     * title.
     */
    public static String titleOfIndex(int searchIndex) {
        for (SearchType value : SearchType.values()) {
            if (value.searchIndex == searchIndex) {
                return value.title;
            }
        }
        return SEARCH_COMPANY.title;
    }

    /**
     * For example, index 6 yields 3, the trademark view type, and index 3 yields 9.
     */
    public static int viewTypeOfIndex(int searchIndex) {
        for (SearchType value : SearchType.values()) {
            if (value.searchIndex == searchIndex) {
                return value.searchViewType;
            }
        }
        return SEARCH_COMPANY.searchViewType;
    }

    /**
     * For example, 9 returns the bidding title, and an unknown view type such as 7 returns the
     * company title.
     */
    public static String titleOfViewType(int searchViewType) {
        for (SearchType value : SearchType.values()) {
            if (value.searchViewType == searchViewType) {
                return value.title;
            }
        }
        return SEARCH_COMPANY.title;
    }

    @Override
    public String toString() {
        return "SearchType{" +
                "h5ParamsType=" + h5ParamsType +
                ", searchIndex=" + searchIndex +
                ", searchViewType=" + searchViewType +
                ", title='" + title + '\'' +
                '}';
    }
}
