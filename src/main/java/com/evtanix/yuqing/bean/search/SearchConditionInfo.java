/*
 * Models a paged list of records: SearchConditionInfo carries a total, a next_page flag and a list
 * of ListDTO entries with id, title, version and update time. Each entry keeps its body as a
 * string in content, which getContent passes to JsonUtils.fromJson once and caches as a ContentDTO
 * in realcontent; setContent supplies that object directly instead. ContentDTO groups selected
 * cities, industries and extra filters in insertion-ordered maps beside a ParamsDTO of query
 * parameters, which nests field conditions, labelled conditions and sort data. Every nested type
 * implements Serializable, so the tree can go through Java serialization.
 */
package com.evtanix.yuqing.bean.search;

import com.evtanix.yuqing.common2.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Top-level page: total reads 0 and list is null until set, so callers must check the list before
 * iterating.
 */
public class SearchConditionInfo implements Serializable {


    private int total;
    /**
     * Nullable Boolean, unlike the int total; unboxing it without a null check throws
     * NullPointerException when the flag was never set.
     */
    private Boolean next_page;
    /**
     * Stored and returned by reference, so changes made through getList change this object.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public Boolean getNext_page() {
        return next_page;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setNext_page(Boolean next_page) {
        this.next_page = next_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One record of the list. Its body exists in two forms: the string content, which has no
     * accessor of its own, and the parsed ContentDTO realcontent that getContent fills on demand.
     */
    public static class ListDTO implements Serializable {

        private String condition_id;
        /**
         * Cache for the parsed body. Once it is non-null it takes precedence over the string, so
         * after setContent with a non-null object the string is never parsed for this record.
         */
        private ContentDTO realcontent;
        private String update_time;
        private String title;
        private String version;
        /**
         * Has no getter or setter in this class; its only read is the parse inside getContent.
         */
        private String content;
        /**
         * has_push_record and is_subscribe have getters but no setters, while isCheck is the only
         * one of the three booleans with a setter (setCheck); all three default to false.
         */
        private boolean has_push_record;
        private boolean isCheck;
        private boolean is_subscribe;



        public String getCondition_id() {
            return condition_id;
        }

        /**
         * Parses lazily. The first call while realcontent is null converts content through
         * JsonUtils.fromJson and stores the result; later calls return that same cached instance
         * without parsing. If the parse yields null, realcontent stays null and the next call
         * parses again. Example: a record with content set and no cached object parses on the
         * first call and returns the identical object on the second.
         */
        public ContentDTO getContent() {
            if(realcontent==null){
                realcontent= JsonUtils.fromJson(content,ContentDTO.class);
            }
            return realcontent;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getVersion() {
            return version;
        }

        public boolean has_push_record() {
            return has_push_record;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public boolean is_subscribe() {
            return is_subscribe;
        }

        /**
         * The setter name drops the "is" of the field; it writes isCheck, which isCheck() reads
         * back.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setCondition_id(String condition_id) {
            this.condition_id = condition_id;
        }

        /**
         * Replaces the cached ContentDTO without touching the content string, so the string and
         * the object can differ afterwards; passing null makes the next getContent parse the
         * string again.
         */
        public void setContent(ContentDTO realcontent) {
            this.realcontent = realcontent;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Parsed body of a record. The three *Total ints are set independently of the three
         * selection maps; no code in this class ties them to the map sizes, so they match only
         * when whoever fills the object keeps them in step.
         */
        public static class ContentDTO implements Serializable {

            private String keyword;
            private int cityTotal;
            private int industryTotal;
            private int moreFilterTotal;
            /**
             * LinkedHashMap keeps insertion order, so iterating these maps yields selections in
             * the order they were added rather than in hash order; because the declared type is
             * the concrete class, a plain HashMap cannot be assigned here.
             */
            private LinkedHashMap<String, SelectedMoreFilterDTO> selectedMoreFilter;
            private LinkedHashMap<String, SelectedCitysDTO> selectedCitys;
            private LinkedHashMap<String, SelectedIndustryDTO> selectedIndustry;
            private ParamsDTO params;
            /**
             * loadmoreUp, loadmoreIsShow and maxLines are public mutable fields with no accessors,
             * starting at false, false and 2 on each new instance.
             */
            public boolean loadmoreUp = false;
            public boolean loadmoreIsShow = false;
            public int maxLines=2;




            public int getCityTotal() {
                return cityTotal;
            }

            public int getIndustryTotal() {
                return industryTotal;
            }

            public String getKeyword() {
                return keyword;
            }


            public int getMoreFilterTotal() {
                return moreFilterTotal;
            }

            public ParamsDTO getParams() {
                return params;
            }

            public LinkedHashMap<String, SelectedCitysDTO> getSelectedCitys() {
                return selectedCitys;
            }

            public LinkedHashMap<String, SelectedIndustryDTO> getSelectedIndustry() {
                return selectedIndustry;
            }

            public LinkedHashMap<String, SelectedMoreFilterDTO> getSelectedMoreFilter() {
                return selectedMoreFilter;
            }


            public void setCityTotal(int cityTotal) {
                this.cityTotal = cityTotal;
            }

            public void setIndustryTotal(int industryTotal) {
                this.industryTotal = industryTotal;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }


            public void setMoreFilterTotal(int moreFilterTotal) {
                this.moreFilterTotal = moreFilterTotal;
            }

            public void setParams(ParamsDTO params) {
                this.params = params;
            }

            public void setSelectedCitys(LinkedHashMap<String, SelectedCitysDTO> selectedCitys) {
                this.selectedCitys = selectedCitys;
            }

            public void setSelectedIndustry(LinkedHashMap<String, SelectedIndustryDTO> selectedIndustry) {
                this.selectedIndustry = selectedIndustry;
            }

            public void setSelectedMoreFilter(LinkedHashMap<String, SelectedMoreFilterDTO> selectedMoreFilter) {
                this.selectedMoreFilter = selectedMoreFilter;
            }
        }

        /**
         * One extra-filter selection held in selectedMoreFilter. It keeps several parallel value
         * shapes: plain strings (value), noValue strings, custom strings, name/value pairs
         * (wholeValue) and FinanceItem entries (cwsjValue). This class does not decide which ones
         * are filled.
         */
        public static class SelectedMoreFilterDTO implements Serializable{
            private String type;
            private String displayName;
            private String displayValue;
            /**
             * FinanceItem comes from the same package; Java serialization of this object succeeds
             * only if the items in this list are serializable.
             */
            private List<FinanceItem> cwsjValue;
            private List<String> value;
            private List<String> noValue;
            private List<String> customValue;
            private List<WholeValueDTO> wholeValue;

            public List<String> getCustomValue() {
                return customValue;
            }

            public List<FinanceItem> getCwsjValue() {
                return cwsjValue;
            }

            public String getDisplayName() {
                return displayName;
            }

            public String getDisplayValue() {
                return displayValue;
            }

            public List<String> getNoValue() {
                return noValue;
            }

            public String getType() {
                return type;
            }

            /**
             * Never returns null. Because the field's declared type is already List, the
             * instanceof test is false only when value is null. Example: after setValue(null),
             * each call returns a new empty ArrayList, so elements a caller adds to it are not
             * stored and are gone on the next call. Any exception inside the try also falls
             * through to the empty list.
             */
            public List<String> getValue() {
                try {
                    if (value instanceof List) {
                        return value;
                    }
                } catch (Exception e) {
                }
                return new ArrayList<String>();
            }

            public List<WholeValueDTO> getWholeValue() {
                return wholeValue;
            }

            public void setCustomValue(List<String> customValue) {
                this.customValue = customValue;
            }

            public void setCwsjValue(List<FinanceItem> cwsjValue) {
                this.cwsjValue = cwsjValue;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public void setDisplayValue(String displayValue) {
                this.displayValue = displayValue;
            }

            public void setNoValue(List<String> noValue) {
                this.noValue = noValue;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setValue(List<String> value) {
                this.value = value;
            }

            public void setWholeValue(List<WholeValueDTO> wholeValue) {
                this.wholeValue = wholeValue;
            }

            /**
             * Name/value string pair; both fields are null until set.
             */
            public static class WholeValueDTO implements Serializable {

                private String name;
                private String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

        /**
         * One city selection held in selectedCitys. Its ancestry is stored twice, as the parent
         * and grandParent objects and as the flat parent_id/parent_name strings, and this class
         * does not keep the two in agreement.
         */
        public static class SelectedCitysDTO implements Serializable{

            /**
             * child_count and sort are primitive ints that read 0 when unset, while hasChildren is
             * a nullable Boolean.
             */
            private int child_count;
            private Boolean hasChildren;
            private String id;
            private String name;
            private ParentDTO parent;
            private ParentDTO grandParent;
            private String parent_id;
            private String parent_name;
            private String provinceId;
            private int sort;

            public int getChild_count() {
                return child_count;
            }

            public ParentDTO getGrandParent() {
                return grandParent;
            }

            public Boolean getHasChildren() {
                return hasChildren;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public ParentDTO getParent() {
                return parent;
            }

            public String getParent_id() {
                return parent_id;
            }

            public String getParent_name() {
                return parent_name;
            }

            public String getProvinceId() {
                return provinceId;
            }

            public int getSort() {
                return sort;
            }

            public void setChild_count(int child_count) {
                this.child_count = child_count;
            }

            public void setGrandParent(ParentDTO grandParent) {
                this.grandParent = grandParent;
            }

            public void setHasChildren(Boolean hasChildren) {
                this.hasChildren = hasChildren;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParent(ParentDTO parent) {
                this.parent = parent;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public void setParent_name(String parent_name) {
                this.parent_name = parent_name;
            }

            public void setProvinceId(String provinceId) {
                this.provinceId = provinceId;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            /**
             * Minimal id/name reference used for parent and grandParent. It is a distinct class
             * from SelectedIndustryDTO.ParentDTO despite the same shape, so an instance of one
             * cannot be assigned where the other is declared.
             */
            public static class ParentDTO implements Serializable {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * One industry selection held in selectedIndustry; ParentDTO inside it resolves to its own
         * nested ParentDTO below, not the city one. multiple is a nullable Boolean, and sort is an
         * int that defaults to 0.
         */
        public static class SelectedIndustryDTO implements Serializable{

            private String display_name;
            private String id;
            private Boolean multiple;
            private String name;
            private ParentDTO parent;
            private String parent_id;
            private String parent_name;
            private int sort;
            private String value;


            public String getDisplay_name() {
                return display_name;
            }

            public String getId() {
                return id;
            }

            public Boolean getMultiple() {
                return multiple;
            }

            public String getName() {
                return name;
            }

            public ParentDTO getParent() {
                return parent;
            }

            public String getParent_id() {
                return parent_id;
            }

            public String getParent_name() {
                return parent_name;
            }

            public int getSort() {
                return sort;
            }

            public String getValue() {
                return value;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMultiple(Boolean multiple) {
                this.multiple = multiple;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParent(ParentDTO parent) {
                this.parent = parent;
            }

            public void setParent_id(String parent_id) {
                this.parent_id = parent_id;
            }

            public void setParent_name(String parent_name) {
                this.parent_name = parent_name;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Same id/name shape as the city ParentDTO but a separate type, so an edit to one
             * class is not reflected in the other.
             */
            public static class ParentDTO implements Serializable {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }


                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

            }
        }

        /**
         * Query parameters of the body. Most fields are plain strings, including times and codes,
         * so no format or range is checked here; the list fields and the around and finance_data
         * objects are null until set.
         */
        public static class ParamsDTO  implements Serializable{

            private String area;
            private String area_code;
            private String big_industry;
            private String city;
            private String city_code;
            private String currency;
            private String end_time;
            /**
             * keyword holds one string and keywords a list; they are stored separately here, and
             * ContentDTO has its own keyword field as well.
             */
            private String keyword;

            private String mode;
            private String province;
            private String province_code;
            private String purchasing_org_type;
            private String purchasing_type;
            private String range;
            private String small_industry;
            private String sort_field;
            private String sort_type;
            private String standard_establishment;
            /**
             * publish_time sits beside publish_time_start and publish_time_end; all three are
             * stored independently and none is derived from the others.
             */
            private String publish_time;
            private String publish_time_end;
            private String publish_time_start;
            private String batch_id;
            /**
             * condition_id and push_id are public with no accessors, so they are read and written
             * directly; this condition_id is separate from ListDTO.condition_id, and nothing here
             * copies one into the other.
             */
            public String condition_id;
            public String push_id;
            /**
             * SortInfo, AroundNearbyData and FinanceData come from the same package; Java
             * serialization of a ParamsDTO succeeds only if the objects held in these fields are
             * serializable as well.
             */
            private List<SortInfo> sorts;
            private List<ConditionDTO> condition;
            private List<String> announcement_type;
            private List<String> keywords;
            private List<SearchConditionsDTO> search_conditions;

            private AroundNearbyData around;


            private FinanceData finance_data;

            public List<String> getAnnouncement_type() {
                return announcement_type;
            }

            public String getArea() {
                return area;
            }

            public String getArea_code() {
                return area_code;
            }

            public AroundNearbyData getAround() {
                return around;
            }

            public String getBatch_id() {
                return batch_id;
            }

            public String getBig_industry() {
                return big_industry;
            }

            public String getCity() {
                return city;
            }

            public String getCity_code() {
                return city_code;
            }

            public List<ConditionDTO> getCondition() {
                return condition;
            }

            public String getCurrency() {
                return currency;
            }

            public String getEnd_time() {
                return end_time;
            }

            public FinanceData getFinance_data() {
                return finance_data;
            }

            public String getKeyword() {
                return keyword;
            }

            public List<String> getKeywords() {
                return keywords;
            }

            public String getMode() {
                return mode;
            }

            public String getProvince() {
                return province;
            }

            public String getProvince_code() {
                return province_code;
            }

            public String getPublish_time() {
                return publish_time;
            }

            public String getPublish_time_end() {
                return publish_time_end;
            }

            public String getPublish_time_start() {
                return publish_time_start;
            }

            public String getPurchasing_org_type() {
                return purchasing_org_type;
            }

            public String getPurchasing_type() {
                return purchasing_type;
            }

            public String getRange() {
                return range;
            }

            public List<SearchConditionsDTO> getSearch_conditions() {
                return search_conditions;
            }

            public String getSmall_industry() {
                return small_industry;
            }

            public String getSort_field() {
                return sort_field;
            }

            public String getSort_type() {
                return sort_type;
            }

            public List<SortInfo> getSorts() {
                return sorts;
            }

            public String getStandard_establishment() {
                return standard_establishment;
            }


            public void setAnnouncement_type(List<String> announcement_type) {
                this.announcement_type = announcement_type;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setArea_code(String area_code) {
                this.area_code = area_code;
            }

            public void setAround(AroundNearbyData around) {
                this.around = around;
            }

            public void setBatch_id(String batch_id) {
                this.batch_id = batch_id;
            }

            public void setBig_industry(String big_industry) {
                this.big_industry = big_industry;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCity_code(String city_code) {
                this.city_code = city_code;
            }

            public void setCondition(List<ConditionDTO> condition) {
                this.condition = condition;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setFinance_data(FinanceData finance_data) {
                this.finance_data = finance_data;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }

            public void setKeywords(List<String> keywords) {
                this.keywords = keywords;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setProvince_code(String province_code) {
                this.province_code = province_code;
            }

            public void setPublish_time(String publish_time) {
                this.publish_time = publish_time;
            }

            public void setPublish_time_end(String publish_time_end) {
                this.publish_time_end = publish_time_end;
            }

            public void setPublish_time_start(String publish_time_start) {
                this.publish_time_start = publish_time_start;
            }

            public void setPurchasing_org_type(String purchasing_org_type) {
                this.purchasing_org_type = purchasing_org_type;
            }

            public void setPurchasing_type(String purchasing_type) {
                this.purchasing_type = purchasing_type;
            }

            public void setRange(String range) {
                this.range = range;
            }

            public void setSearch_conditions(List<SearchConditionsDTO> search_conditions) {
                this.search_conditions = search_conditions;
            }

            public void setSmall_industry(String small_industry) {
                this.small_industry = small_industry;
            }

            public void setSort_field(String sort_field) {
                this.sort_field = sort_field;
            }

            public void setSort_type(String sort_type) {
                this.sort_type = sort_type;
            }

            public void setSorts(List<SortInfo> sorts) {
                this.sorts = sorts;
            }

            public void setStandard_establishment(String standard_establishment) {
                this.standard_establishment = standard_establishment;
            }

            /**
             * A field string plus two lists of OptionsDTO value/unit pairs, options and
             * no_options, both null until set.
             */
            public static class SearchConditionsDTO implements Serializable {

                private String field;
                private List<OptionsDTO> no_options;
                private List<OptionsDTO> options;

                public String getField() {
                    return field;
                }

                /**
                 * The accessors use the camel-case name NoOptions while the field is no_options,
                 * so code that matches on field names and code that matches on accessor names see
                 * different names.
                 */
                public List<OptionsDTO> getNoOptions() {
                    return no_options;
                }

                public List<OptionsDTO> getOptions() {
                    return options;
                }

                public void setField(String field) {
                    this.field = field;
                }

                public void setNoOptions(List<OptionsDTO> no_options) {
                    this.no_options = no_options;
                }

                public void setOptions(List<OptionsDTO> options) {
                    this.options = options;
                }

                /**
                 * A value and its unit, both strings, so numbers are neither parsed nor validated
                 * here.
                 */
                public static class OptionsDTO implements Serializable {

                    private String unit;
                    private String value;


                    public String getUnit() {
                        return unit;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setUnit(String unit) {
                        this.unit = unit;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }

            /**
             * A condition with a type string, a value string and a list of labelled entries that
             * is null until set.
             */
            public static class ConditionDTO implements Serializable {

                private String type;
                private String value;
                private List<ListLableDTO> list;

                public List<ListLableDTO> getList() {
                    return list;
                }

                public String getType() {
                    return type;
                }

                public String getValue() {
                    return value;
                }

                public void setList(List<ListLableDTO> list) {
                    this.list = list;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                /**
                 * Labelled entry; level is a primitive int that reads 0 when unset, and value and
                 * label are null until set.
                 */
                public static class ListLableDTO implements Serializable {

                    private int level;
                    private String value;
                    private String label;

                    public String getLabel() {
                        return label;
                    }

                    public int getLevel() {
                        return level;
                    }

                    public String getValue() {
                        return value;
                    }

                    public void setLabel(String label) {
                        this.label = label;
                    }

                    public void setLevel(int level) {
                        this.level = level;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }
                }
            }
        }
    }
}
