/*
 * Mutable search filter state. It holds plain time, category, patent, status and distance values,
 * a lazily made BiddingReqFilterInfo, year and sort collections, and a SearchConditionInfo
 * ContentDTO with the request params and the selected cities, industries and extra filters. The
 * nested getters create and store any missing object or collection before returning it, so changes
 * a caller makes to the returned instance stay in this object. getFilters turns the current params
 * into a map through a JSON round trip.
 */
package com.evtanix.yuqing.bean.search;

import com.evtanix.yuqing.common2.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FilterData implements Serializable {

    private String apply_time;
    private String apply_time_ge;
    private String apply_time_le;
    private BiddingReqFilterInfo biddingReqFilterInfo;
    private String category;
    /**
     * Null until getContentDTO or setContentDTO runs; every nested getter goes through
     * getContentDTO, so this object is created first.
     */
    private SearchConditionInfo.ListDTO.ContentDTO contentDTO;
    private int copyrightType;
    private double distance;
    /**
     * Integer, so null means unset, unlike the int and double fields, which default to zero.
     */
    private Integer patent_latest;
    private String patent_type;
    private String publish_time;
    private String publish_time_ge;
    private String publish_time_le;
    private String showStr;
    private String status;
    /**
     * A set, so adding the same year twice keeps one entry, and its iteration order is not
     * defined.
     */
    private HashSet<String> yearfilters = new HashSet<>();
    /**
     * No setter; callers change this live list in place through getSortInfos.
     */
    private List<SortInfo> sortInfos = new ArrayList<>();

    /**
     * Throws NullPointerException if setYearfilters stored null.
     */
    public void addYearFilter(String year) {
        yearfilters.add(year);
    }

    public String getApply_time() {
        return this.apply_time;
    }

    public String getApply_time_ge() {
        return this.apply_time_ge;
    }

    public String getApply_time_le() {
        return this.apply_time_le;
    }

    public BiddingReqFilterInfo getBiddingFilterReqInfo() {
        if (biddingReqFilterInfo == null) {
            biddingReqFilterInfo = new BiddingReqFilterInfo();
        }
        return biddingReqFilterInfo;
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * getParams creates the ContentDTO and params if they are missing. An empty condition list is
     * then stored when none exists, and the stored list is returned for in-place edits.
     */
    public List<SearchConditionInfo.ListDTO.ParamsDTO.ConditionDTO> getConditionDTOs() {
        if (getParams().getCondition() == null) {
            getParams().setCondition(new ArrayList<>());
        }
        return getParams().getCondition();
    }

    public SearchConditionInfo.ListDTO.ContentDTO getContentDTO() {
        if (contentDTO == null) {
            contentDTO = new SearchConditionInfo.ListDTO.ContentDTO();
        }
        return this.contentDTO;
    }

    public int getCopyrightType() {
        return this.copyrightType;
    }

    public double getDistance() {
        return this.distance;
    }

    /**
     * Serializes the params to JSON and parses that into a map, so the map is a separate copy and
     * editing it does not change the params. Unlike getParams, this does not create missing
     * params.
     */
    public Map<String,Object> getFilters(){
        return JsonUtils.toMap(JsonUtils.toJson(getContentDTO().getParams()));
    }

    public SearchConditionInfo.ListDTO.ParamsDTO getParams() {
        // Calling getContentDTO first guarantees that contentDTO is set, which is why the next
        // lines may use the field directly.
        if (getContentDTO().getParams() == null) {
            contentDTO.setParams(new SearchConditionInfo.ListDTO.ParamsDTO());
        }
        return contentDTO.getParams();
    }

    public Integer getPatent_latest() {
        return this.patent_latest;
    }

    public String getPatent_type() {
        return this.patent_type;
    }

    public String getPublish_time() {
        return this.publish_time;
    }

    public String getPublish_time_ge() {
        return this.publish_time_ge;
    }

    public String getPublish_time_le() {
        return this.publish_time_le;
    }

    public List<SearchConditionInfo.ListDTO.ParamsDTO.SearchConditionsDTO> getSearchConditions() {
        if (getParams().getSearch_conditions() == null) {
            getParams().setSearch_conditions(new ArrayList<>());
        }
        return getParams().getSearch_conditions();
    }

    /**
     * LinkedHashMap keeps the selected cities in insertion order; the same lazy pattern serves the
     * industry and more-filter maps below.
     */
    public LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedCitysDTO> getSelectedCitys() {
        if (getContentDTO().getSelectedCitys() == null) {
            getContentDTO().setSelectedCitys(new LinkedHashMap<>());
        }
        return getContentDTO().getSelectedCitys();
    }

    public LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedIndustryDTO> getSelectedIndustry() {
        if (getContentDTO().getSelectedIndustry() == null) {
            getContentDTO().setSelectedIndustry(new LinkedHashMap<>());
        }
        return getContentDTO().getSelectedIndustry();
    }

    public LinkedHashMap<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> getSelectedMoreFilter() {
        if (getContentDTO().getSelectedMoreFilter() == null) {
            getContentDTO().setSelectedMoreFilter(new LinkedHashMap<>());
        }
        return getContentDTO().getSelectedMoreFilter();
    }

    public String getShowStr() {
        return showStr;
    }

    public List<SortInfo> getSortInfos() {
        return sortInfos;
    }

    public String getStatus() {
        return this.status;
    }

    public HashSet<String> getYearfilters() {
        return this.yearfilters;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public void setApply_time_ge(String apply_time_ge) {
        this.apply_time_ge = apply_time_ge;
    }

    public void setApply_time_le(String apply_time_le) {
        this.apply_time_le = apply_time_le;
    }

    /**
     * Setting null makes the next getBiddingFilterReqInfo call create a fresh, empty filter.
     */
    public void setBiddingFilterReqInfo(BiddingReqFilterInfo biddingReqFilterInfo) {
        this.biddingReqFilterInfo = biddingReqFilterInfo;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Setting null drops all params and selections; the next nested getter call starts from an
     * empty ContentDTO.
     */
    public void setContentDTO(SearchConditionInfo.ListDTO.ContentDTO contentDTO) {
        this.contentDTO = contentDTO;
    }

    public void setCopyrightType(int copyrightType) {
        this.copyrightType = copyrightType;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPatent_Latest(Integer patent_latest) {
        this.patent_latest = patent_latest;
    }

    public void setPatent_type(String patent_type) {
        this.patent_type = patent_type;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setPublish_time_ge(String publish_time_ge) {
        this.publish_time_ge = publish_time_ge;
    }

    public void setPublish_time_le(String publish_time_le) {
        this.publish_time_le = publish_time_le;
    }

    public void setShowStr(String showStr) {
        this.showStr = showStr;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setYearfilters(HashSet<String> yearfilters) {
        this.yearfilters = yearfilters;
    }
}
