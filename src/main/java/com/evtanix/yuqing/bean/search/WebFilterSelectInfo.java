/*
 * Holds a selected filter of type SearchConditionInfo.ListDTO.ContentDTO, three int counts,
 * export_type and service_type strings, and a public permissionKey. The getters and setters store
 * and return these values unchanged.
 */
package com.evtanix.yuqing.bean.search;

public class WebFilterSelectInfo {
    /**
     * The field's type is a class nested two levels inside SearchConditionInfo, so any change to
     * that nesting must be mirrored here.
     */
    private SearchConditionInfo.ListDTO.ContentDTO filterSelecteds;
    /**
     * count, failed_num and success_num are independent ints that each read 0 until set; no code
     * here keeps one consistent with the others.
     */
    private int count;
    private int failed_num;
    private int success_num;
    private String export_type;
    private String service_type;
    /**
     * Unlike permission_key in the other search classes, this field is camelCase and public with
     * no accessors, so code shared between these classes must use the different name.
     */
    public String permissionKey;

    public int getCount() {
        return count;
    }

    public String getExport_type() {
        return export_type;
    }

    public int getFailed_num() {
        return failed_num;
    }

    public SearchConditionInfo.ListDTO.ContentDTO getFilterSelecteds() {
        return filterSelecteds;
    }

    public String getService_type() {
        return service_type;
    }

    public int getSuccess_num() {
        return success_num;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExport_type(String export_type) {
        this.export_type = export_type;
    }

    public void setFailed_num(int failed_num) {
        this.failed_num = failed_num;
    }

    public void setFilterSelecteds(SearchConditionInfo.ListDTO.ContentDTO filterSelecteds) {
        this.filterSelecteds = filterSelecteds;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public void setSuccess_num(int success_num) {
        this.success_num = success_num;
    }
}
