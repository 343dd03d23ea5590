// Stand-in for the Tencent LBS search SDK's SearchParam: a place search by keyword within a region, page by page.
package com.tencent.lbssearch.object.param;

public class SearchParam {
    public static class Region {
        final String name;

        public Region(String name) {
            this.name = name;
        }

        public Region autoExtend(boolean autoExtend) {
            return this;
        }
    }

    String keyword;
    int pageIndex = 1;
    int pageSize = 10;
    Region boundary;

    public SearchParam keyword(String keyword) { this.keyword = keyword; return this; }
    public SearchParam pageIndex(int pageIndex) { this.pageIndex = pageIndex; return this; }
    public SearchParam pageSize(int pageSize) { this.pageSize = pageSize; return this; }
    public SearchParam boundary(Region boundary) { this.boundary = boundary; return this; }

    /** The query a geocoder understands: the region's name, then the keyword. */
    public String getQuery() {
        return boundary != null && boundary.name != null ? boundary.name + " " + keyword : keyword;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }
}
