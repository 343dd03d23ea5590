/*
 * Holds a Boolean next_page flag and a list of entries as plain mutable objects. Each entry has a
 * few summary strings and one nested detail object. That detail object holds a large set of
 * optional text fields and a list of party records, so any field a record lacks stays null. No
 * method here computes, validates or converts anything: each getter returns the stored reference
 * and each setter replaces it. Most date-like and amount-like values are kept as String, so any
 * ordering or arithmetic must parse them first.
 */
package com.evtanix.yuqing.bean.attention;

import java.util.List;

public class MonitorData {

    /**
     * A boxed Boolean has three states: null when never set, TRUE or FALSE. Using it directly in
     * an if or with ! unboxes it and throws NullPointerException when it is null, so a test such
     * as Boolean.TRUE.equals(getNext_page()) treats null as false.
     */
    private Boolean next_page;
    /**
     * Null until setList is called. An empty list and null are distinct states, and nothing here
     * turns one into the other.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * By JavaBean naming, getNext_page and setNext_page define a property named next_page, so bean
     * introspection sees the snake_case field spelling. Renaming an accessor renames that
     * property.
     */
    public Boolean getNext_page() {
        return next_page;
    }

    /**
     * Stores the caller's list itself, not a copy. Later adds or removes on that list show through
     * getList, and changes made through getList reach the caller's list too.
     */
    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    public void setNext_page(Boolean next_page) {
        this.next_page = next_page;
    }

    /**
     * Being a static nested class, it can be created with new MonitorData.ListDTO() without an
     * enclosing MonitorData instance.
     */
    public static class ListDTO {

        /**
         * No equals or hashCode is overridden, so two entries with the same key are still
         * different objects to equals and to a HashSet. Removing duplicates has to compare getKey
         * values explicitly.
         */
        private String key;
        private String title;

        private String risk_type;//类别
        private String small_title;
        /**
         * Kept as raw text and never parsed here. Sorting on getTime compares characters, which
         * matches chronological order only if every value uses the same fixed-width format.
         */
        private String time;
        /**
         * ValueDTO declares its own chg_project. The two fields are independent, and setting one
         * leaves the other unchanged.
         */
        private String chg_project;
        /**
         * A single nested detail object that stays null until setValue is called, so readers of
         * its fields must check it for null first.
         */
        private ValueDTO value;
        public String getChg_project() {
            return chg_project;
        }

        public String getKey() {
            return key;
        }

        public String getRisk_type() {
            return risk_type;
        }

        public String getSmall_title() {
            return small_title;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public ValueDTO getValue() {
            return value;
        }

        public void setChg_project(String chg_project) {
            this.chg_project = chg_project;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setRisk_type(String risk_type) {
            this.risk_type = risk_type;
        }

        public void setSmall_title(String small_title) {
            this.small_title = small_title;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setValue(ValueDTO value) {
            this.value = value;
        }

        /**
         * One flat class holds fields for many kinds of record at once, and a given record fills
         * only some of them. Nothing in the class marks which subset applies, so each reader must
         * null-check the fields it relies on.
         */
        public static class ValueDTO {

            /**
             * Like the other date fields in this class, it is a String with no format enforced.
             * Comparing two dates means parsing them in whatever format the values actually carry.
             */
            private String record_date;
            private String main_point_of_case;
            private String url;
            private String case_summary;

            private String page_title;
            /**
             * A boxed Integer, so null (never set) is distinct from 0. Comparing two Integer
             * objects with == compares references and is reliable only within the small cached
             * range (-128 to 127). Use equals, or unbox after a null check.
             */
            private Integer isvalid;
            private String original_url_diy;
            private String info_dsclsr_org_id;
            private String type_of_instrument;//文书类型
            private String logout_date;//注销日期
            private String executive_court;//执行法院
            /**
             * Held as text, so arithmetic needs parsing first, for example new
             * BigDecimal(getAmount_of_secured_bond()). That constructor throws on null or on
             * non-numeric text.
             */
            private String amount_of_secured_bond;//所担保的债券数额
            /**
             * This field is separate from ListDTO's chg_project of the same name, and nothing
             * copies one into the other.
             */
            private String chg_project;
            /**
             * Named like a flag but typed String, so no boolean conversion happens here. Callers
             * compare the stored text as it is.
             */
            private String is_related_trans;
            private String rtime;
            private String cancel_date;//撤销日期
            private String penalty_content;//行政处罚内容
            private String legal_basis;//行政处罚依据
            private String logout_reason;//注销原因
            private String appellant;
            private String court;
            private String court_hours;//审判庭
            private String the_appellant;
            private String ed;//授信到期日描述
            private String grnt_amt;//授信额度或等值货币、
            private String ctgry;//数据来源
            private String ctime;
            private String judgment_result;//判决结果
            private String publication_date;//公告日期
            private String publish_time;
            private String court_name;//开庭法院
            private String secured_org_name;//担保人或被担保人名称
            /**
             * Null until set. setCase_identities keeps the caller's list by reference, so later
             * changes to that list are seen through getCase_identities.
             */
            private List<CaseDto> case_identities;
            private String secured_party_org_code;//担保人或被担保人机构代码
            /**
             * seq (String) and seq_num (Integer) are independent fields. Nothing keeps them in
             * step, and either can be null while the other is set.
             */
            private String seq;
            private Integer seq_num;
            private String original_url;
            private String pledgee;//质权人
            private String reason_for_isvol_org;//活动劣迹主体概况描述
            private String decision_organ;//决定机关
            private String judgment_reason;
            private String uid;
            /**
             * Like is_related_trans, this is text rather than a Boolean, so its stored value is
             * compared as a string.
             */
            private String is_fulfillment;//是否为履约担保
            private String case_type;//案件类型
            private String case_no;
            private String photo;//图表
            private String judgment_instrument_id;
            private String cancel_reason;//撤销理由
            private String announ_court;//公告法院
            private String announ_type;
            private String currency_variety_encode;//币种代码
            private String be_announced_object;//被公告对象
            private String current_new_tax_arrears;//当前新发生欠税
            private String data_source_document_id;
            private String currency_variety;//币种
            private String announcement_date;//公告日期
            private String landing_page;
            private String reason_out_abno_operation_list;//纳入经营异常名录原因
            private String trial_procedure;//审理程序
            private String time_filing;//申请时间
            private String nature_of_security;//担保种类
            private String judgment_date;//判决时间
            private String org_id;
            private String pledgor;//出质人
            private String corp_name;//企业（机构）名称
            private String grnt_ed;//授信终止时间
            /**
             * The only Double in this class. It can be null, and assigning getGrnt_period() to a
             * primitive double then throws NullPointerException. Floating-point values can also
             * fail exact equality after arithmetic.
             */
            private Double grnt_period;//授信期限
            private String move_in_of_date;//列入日期
            private String org_encode;
            private String grnt_sd;//授信开始时间
            /**
             * Separate from ListDTO's risk_type. The two are set independently, and neither is
             * derived from the other.
             */
            private String risk_tag;

            private String name_of_instrument;//文书名称
            private String symbol_no;//文号
            private String liquidation_leader;//清算组负责人
            private String pre_chg;
            private String make_decision_org_move_in;//作出决定机关（列入）
            private String date_of_decision;//作出决定日期
            private String obligation_in_law_instrument;//义务法律文书
            private String grnt_type;//授信品种
            private String grnt_type_code;//授信品种代码
            private String amount_of_equity_quality;//股权质押数量
            private String date_of_reg_for_eeq;//登记日期
            /**
             * CaseDto also declares an identity field. The two are unrelated at runtime, and
             * setting this one does not touch any CaseDto in case_identities.
             */
            private String identity;
            private String afterchg;
            private String tax_arrears;
            private String tax_owed_type;//欠税类别
            private String executive_underlying;

            public String getAfterchg() {
                return afterchg;
            }

            public String getAmount_of_equity_quality() {
                return amount_of_equity_quality;
            }

            public String getAmount_of_secured_bond() {
                return amount_of_secured_bond;
            }

            public String getAnnoun_court() {
                return announ_court;
            }

            public String getAnnoun_type() {
                return announ_type;
            }

            public String getAnnouncement_date() {
                return announcement_date;
            }

            public String getAppellant() {
                return appellant;
            }

            public String getBe_announced_object() {
                return be_announced_object;
            }

            public String getCancel_date() {
                return cancel_date;
            }

            public String getCancel_reason() {
                return cancel_reason;
            }

            /**
             * Returns the live list, not a copy. Adding or removing through the result changes
             * this object's state.
             */
            public List<CaseDto> getCase_identities() {
                return case_identities;
            }

            public String getCase_no() {
                return case_no;
            }

            public String getCase_type() {
                return case_type;
            }

            public String getChg_project() {
                return chg_project;
            }

            public String getCorp_name() {
                return corp_name;
            }

            public String getCourt() {
                return court;
            }

            public String getCourt_hours() {
                return court_hours;
            }

            public String getCourt_name() {
                return court_name;
            }

            public String getCtgry() {
                return ctgry;
            }

            public String getCtime() {
                return ctime;
            }

            public String getCurrency_variety() {
                return currency_variety;
            }

            public String getCurrent_new_tax_arrears() {
                return current_new_tax_arrears;
            }

            public String getData_source_document_id() {
                return data_source_document_id;
            }

            public String getDate_of_decision() {
                return date_of_decision;
            }

            public String getDate_of_reg_for_eeq() {
                return date_of_reg_for_eeq;
            }

            public String getDecision_organ() {
                return decision_organ;
            }

            public String getEd() {
                return ed;
            }

            public String getExecutive_court() {
                return executive_court;
            }

            public String getGrnt_amt() {
                return grnt_amt;
            }

            public String getGrnt_ed() {
                return grnt_ed;
            }

            /**
             * May return null. Unboxing it, as in double p = getGrnt_period(), throws
             * NullPointerException in that case.
             */
            public Double getGrnt_period() {
                return grnt_period;
            }

            public String getGrnt_sd() {
                return grnt_sd;
            }

            public String getGrnt_type() {
                return grnt_type;
            }

            public String getGrnt_type_code() {
                return grnt_type_code;
            }

            public String getIdentity() {
                return identity;
            }

            public String getIs_fulfillment() {
                return is_fulfillment;
            }

            public String getIs_related_trans() {
                return is_related_trans;
            }

            /**
             * May return null. Unboxing it without a null check throws NullPointerException, and
             * == against another Integer compares references.
             */
            public Integer getIsvalid() {
                return isvalid;
            }

            public String getJudgment_date() {
                return judgment_date;
            }

            public String getJudgment_instrument_id() {
                return judgment_instrument_id;
            }

            public String getJudgment_reason() {
                return judgment_reason;
            }

            public String getJudgment_result() {
                return judgment_result;
            }

            public String getLegal_basis() {
                return legal_basis;
            }

            public String getLiquidation_leader() {
                return liquidation_leader;
            }

            public String getLogout_date() {
                return logout_date;
            }

            public String getLogout_reason() {
                return logout_reason;
            }

            public String getMain_point_of_case() {
                return main_point_of_case;
            }

            public String getMake_decision_org_move_in() {
                return make_decision_org_move_in;
            }

            public String getMove_in_of_date() {
                return move_in_of_date;
            }

            public String getName_of_instrument() {
                return name_of_instrument;
            }

            public String getNature_of_security() {
                return nature_of_security;
            }

            public String getObligation_in_law_instrument() {
                return obligation_in_law_instrument;
            }

            public String getOriginal_url() {
                return original_url;
            }

            public String getOriginal_url_diy() {
                return original_url_diy;
            }

            public String getPage_title() {
                return page_title;
            }

            public String getPenalty_content() {
                return penalty_content;
            }

            public String getPhoto() {
                return photo;
            }

            public String getPledgee() {
                return pledgee;
            }

            public String getPledgor() {
                return pledgor;
            }

            public String getPublication_date() {
                return publication_date;
            }

            public String getPublish_time() {
                return publish_time;
            }

            public String getReason_for_isvol_org() {
                return reason_for_isvol_org;
            }

            public String getReason_out_abno_operation_list() {
                return reason_out_abno_operation_list;
            }

            public String getRisk_tag() {
                return risk_tag;
            }

            public String getRtime() {
                return rtime;
            }

            public String getSecured_org_name() {
                return secured_org_name;
            }

            public String getSecured_party_org_code() {
                return secured_party_org_code;
            }

            public String getSeq() {
                return seq;
            }

            /**
             * May return null. It is not derived from getSeq, so the two can disagree.
             */
            public Integer getSeq_num() {
                return seq_num;
            }

            public String getSymbol_no() {
                return symbol_no;
            }

            public String getTax_arrears() {
                return tax_arrears;
            }

            public String getTax_owed_type() {
                return tax_owed_type;
            }

            public String getThe_appellant() {
                return the_appellant;
            }

            public String getTime_filing() {
                return time_filing;
            }

            public String getTrial_procedure() {
                return trial_procedure;
            }

            public String getType_of_instrument() {
                return type_of_instrument;
            }

            public String getUid() {
                return uid;
            }

            public String getUrl() {
                return url;
            }

            public String getOrg_id() {
                return org_id;
            }

            public String getOrg_encode() {
                return org_encode;
            }
            public String getLanding_page() {
                return landing_page;
            }

            public String getExecutive_underlying() {
                return executive_underlying;
            }

            public String getInfo_dsclsr_org_id() {
                return info_dsclsr_org_id;
            }

            public void setOrg_id(String org_id) {
                this.org_id = org_id;
            }

            public void setOrg_encode(String org_encode) {
                this.org_encode = org_encode;
            }

            public void setCurrency_variety(String currency_variety) {
                this.currency_variety = currency_variety;
            }

            public void setPenalty_content(String penalty_content) {
                this.penalty_content = penalty_content;
            }

            public void setPublication_date(String publication_date) {
                this.publication_date = publication_date;
            }

            public void setPublish_time(String publish_time) {
                this.publish_time = publish_time;
            }

            public void setReason_for_isvol_org(String reason_for_isvol_org) {
                this.reason_for_isvol_org = reason_for_isvol_org;
            }

            public void setReason_out_abno_operation_list(String reason_out_abno_operation_list) {
                this.reason_out_abno_operation_list = reason_out_abno_operation_list;
            }

            public void setRecord_date(String record_date) {
                this.record_date = record_date;
            }

            public String getPre_chg() {
                return pre_chg;
            }

            public void setPre_chg(String pre_chg) {
                this.pre_chg = pre_chg;
            }

            public String getCase_summary() {
                return case_summary;
            }
            public void setCase_summary(String case_summary) {
                this.case_summary = case_summary;
            }

            public void setMain_point_of_case(String main_point_of_case) {
                this.main_point_of_case = main_point_of_case;
            }

            /**
             * Returns whatever text setRecord_date stored, or null if it was never set.
             */
            public String getRecord_date() {
                return record_date;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setAfterchg(String afterchg) {
                this.afterchg = afterchg;
            }

            public void setAmount_of_equity_quality(String amount_of_equity_quality) {
                this.amount_of_equity_quality = amount_of_equity_quality;
            }

            public void setAmount_of_secured_bond(String amount_of_secured_bond) {
                this.amount_of_secured_bond = amount_of_secured_bond;
            }

            public void setAnnoun_court(String announ_court) {
                this.announ_court = announ_court;
            }

            public void setAnnoun_type(String announ_type) {
                this.announ_type = announ_type;
            }

            public void setAnnouncement_date(String announcement_date) {
                this.announcement_date = announcement_date;
            }

            public void setAppellant(String appellant) {
                this.appellant = appellant;
            }

            public void setBe_announced_object(String be_announced_object) {
                this.be_announced_object = be_announced_object;
            }

            public void setCancel_date(String cancel_date) {
                this.cancel_date = cancel_date;
            }

            public void setCancel_reason(String cancel_reason) {
                this.cancel_reason = cancel_reason;
            }

            /**
             * Keeps the given list reference. Passing null clears the list, and passing a list the
             * caller keeps changing shares those changes with this object.
             */
            public void setCase_identities(List<CaseDto> case_identities) {
                this.case_identities = case_identities;
            }

            public void setCase_no(String case_no) {
                this.case_no = case_no;
            }

            public void setCase_type(String case_type) {
                this.case_type = case_type;
            }

            public void setChg_project(String chg_project) {
                this.chg_project = chg_project;
            }

            public void setCorp_name(String corp_name) {
                this.corp_name = corp_name;
            }

            public void setCourt(String court) {
                this.court = court;
            }

            public void setCourt_hours(String court_hours) {
                this.court_hours = court_hours;
            }

            public void setCourt_name(String court_name) {
                this.court_name = court_name;
            }

            public void setCtgry(String ctgry) {
                this.ctgry = ctgry;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }

            public void setCurrent_new_tax_arrears(String current_new_tax_arrears) {
                this.current_new_tax_arrears = current_new_tax_arrears;
            }

            public void setData_source_document_id(String data_source_document_id) {
                this.data_source_document_id = data_source_document_id;
            }

            public void setDate_of_decision(String date_of_decision) {
                this.date_of_decision = date_of_decision;
            }

            public void setDate_of_reg_for_eeq(String date_of_reg_for_eeq) {
                this.date_of_reg_for_eeq = date_of_reg_for_eeq;
            }

            public void setDecision_organ(String decision_organ) {
                this.decision_organ = decision_organ;
            }

            public void setEd(String ed) {
                this.ed = ed;
            }

            public void setExecutive_court(String executive_court) {
                this.executive_court = executive_court;
            }

            public void setGrnt_amt(String grnt_amt) {
                this.grnt_amt = grnt_amt;
            }

            public void setGrnt_ed(String grnt_ed) {
                this.grnt_ed = grnt_ed;
            }

            /**
             * Accepts null, which then comes back unchanged from getGrnt_period. No range or sign
             * check is applied.
             */
            public void setGrnt_period(Double grnt_period) {
                this.grnt_period = grnt_period;
            }

            public void setGrnt_sd(String grnt_sd) {
                this.grnt_sd = grnt_sd;
            }

            public void setGrnt_type(String grnt_type) {
                this.grnt_type = grnt_type;
            }

            public void setGrnt_type_code(String grnt_type_code) {
                this.grnt_type_code = grnt_type_code;
            }

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            public void setInfo_dsclsr_org_id(String info_dsclsr_org_id) {
                this.info_dsclsr_org_id = info_dsclsr_org_id;
            }

            public void setIs_fulfillment(String is_fulfillment) {
                this.is_fulfillment = is_fulfillment;
            }

            public void setIs_related_trans(String is_related_trans) {
                this.is_related_trans = is_related_trans;
            }

            /**
             * Accepts any Integer, including null and negative values. No allowed set of values is
             * enforced.
             */
            public void setIsvalid(Integer isvalid) {
                this.isvalid = isvalid;
            }

            public void setJudgment_date(String judgment_date) {
                this.judgment_date = judgment_date;
            }

            public void setJudgment_instrument_id(String judgment_instrument_id) {
                this.judgment_instrument_id = judgment_instrument_id;
            }

            public void setJudgment_reason(String judgment_reason) {
                this.judgment_reason = judgment_reason;
            }

            public void setJudgment_result(String judgment_result) {
                this.judgment_result = judgment_result;
            }

            public void setLegal_basis(String legal_basis) {
                this.legal_basis = legal_basis;
            }

            public void setLiquidation_leader(String liquidation_leader) {
                this.liquidation_leader = liquidation_leader;
            }

            public void setLogout_date(String logout_date) {
                this.logout_date = logout_date;
            }

            public void setLogout_reason(String logout_reason) {
                this.logout_reason = logout_reason;
            }

            public void setMake_decision_org_move_in(String make_decision_org_move_in) {
                this.make_decision_org_move_in = make_decision_org_move_in;
            }

            public void setMove_in_of_date(String move_in_of_date) {
                this.move_in_of_date = move_in_of_date;
            }

            public void setName_of_instrument(String name_of_instrument) {
                this.name_of_instrument = name_of_instrument;
            }

            public void setNature_of_security(String nature_of_security) {
                this.nature_of_security = nature_of_security;
            }

            public void setObligation_in_law_instrument(String obligation_in_law_instrument) {
                this.obligation_in_law_instrument = obligation_in_law_instrument;
            }

            public void setOriginal_url(String original_url) {
                this.original_url = original_url;
            }

            public void setOriginal_url_diy(String original_url_diy) {
                this.original_url_diy = original_url_diy;
            }

            public void setPage_title(String page_title) {
                this.page_title = page_title;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setPledgee(String pledgee) {
                this.pledgee = pledgee;
            }

            public void setPledgor(String pledgor) {
                this.pledgor = pledgor;
            }

            public void setRisk_tag(String risk_tag) {
                this.risk_tag = risk_tag;
            }

            public void setRtime(String rtime) {
                this.rtime = rtime;
            }

            public void setSecured_org_name(String secured_org_name) {
                this.secured_org_name = secured_org_name;
            }

            public void setSecured_party_org_code(String secured_party_org_code) {
                this.secured_party_org_code = secured_party_org_code;
            }

            public void setLanding_page(String landing_page) {
                this.landing_page = landing_page;
            }

            public void setSeq(String seq) {
                this.seq = seq;
            }

            public void setSeq_num(Integer seq_num) {
                this.seq_num = seq_num;
            }

            public void setSymbol_no(String symbol_no) {
                this.symbol_no = symbol_no;
            }

            public void setTax_arrears(String tax_arrears) {
                this.tax_arrears = tax_arrears;
            }

            public void setTax_owed_type(String tax_owed_type) {
                this.tax_owed_type = tax_owed_type;
            }

            public void setThe_appellant(String the_appellant) {
                this.the_appellant = the_appellant;
            }

            public void setTime_filing(String time_filing) {
                this.time_filing = time_filing;
            }

            public void setTrial_procedure(String trial_procedure) {
                this.trial_procedure = trial_procedure;
            }

            public void setType_of_instrument(String type_of_instrument) {
                this.type_of_instrument = type_of_instrument;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setExecutive_underlying(String executive_underlying) {
                this.executive_underlying = executive_underlying;
            }

            public String getCurrency_variety_encode() {
                return currency_variety_encode;
            }

            public void setCurrency_variety_encode(String currency_variety_encode) {
                this.currency_variety_encode = currency_variety_encode;
            }

            /**
             * Static nested, so it can be created without an enclosing ValueDTO. Its identity and
             * judgment_instrument_id fields share names with fields in ValueDTO but are stored
             * separately per CaseDto.
             */
            public static class CaseDto {
                private String identity;
                /**
                 * Typed Object, so any value type can be stored. A reader must check the type with
                 * instanceof before casting, since a cast to the wrong type throws
                 * ClassCastException.
                 */
                private Object is_org;
                private String judgment_instrument_id;

                public String getIdentity() {
                    return identity;
                }

                /**
                 * Returns the stored Object as it is. The caller decides how to interpret it and
                 * must handle null.
                 */
                public Object getIs_org() {
                    return is_org;
                }

                public String getJudgment_instrument_id() {
                    return judgment_instrument_id;
                }

                /**
                 * Reads a field declared further down. Java allows a method body to use fields
                 * declared later in the class.
                 */
                public Object getSubject_id() {
                    return subject_id;
                }

                public String getSubject_name() {
                    return subject_name;
                }

                /**
                 * Typed Object like is_org, so whatever value type was set is kept as it is.
                 * Casting needs a type check first.
                 */
                private Object subject_id;
                private String subject_name;

                public void setIdentity(String identity) {
                    this.identity = identity;
                }

                /**
                 * No type or null check is made, so a later reader may get any kind of object
                 * back.
                 */
                public void setIs_org(Object is_org) {
                    this.is_org = is_org;
                }

                public void setJudgment_instrument_id(String judgment_instrument_id) {
                    this.judgment_instrument_id = judgment_instrument_id;
                }

                /**
                 * Stores any Object, including null. The stored value is not converted to a common
                 * type.
                 */
                public void setSubject_id(Object subject_id) {
                    this.subject_id = subject_id;
                }

                public void setSubject_name(String subject_name) {
                    this.subject_name = subject_name;
                }
            }
        }
    }
}
