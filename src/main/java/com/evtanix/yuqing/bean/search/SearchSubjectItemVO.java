/*
 * Describes one subject with name, id, identity and company-type strings plus an int is_org,
 * through getters and setters that store values unchanged. Both PatentItem and TrademarkItem keep
 * lists of this type as their applicant field.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;

public class SearchSubjectItemVO implements Serializable {

    private String subject_name;
    private String subject_id;
    private String subject_identity;
    private String company_type;
    /**
     * is_org is a primitive int, so it reads 0 when never set; this class defines no other values
     * for it.
     */
    private int is_org;

    public String getCompany_type() {
        return company_type;
    }

    public int getIs_org() {
        return is_org;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_identity() {
        return subject_identity;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setCompany_type(String company_type) {
        this.company_type = company_type;
    }

    public void setIs_org(int is_org) {
        this.is_org = is_org;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubject_identity(String subject_identity) {
        this.subject_identity = subject_identity;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }
}
