/*
 * Holds a company name, a company count and a province. company_num is a primitive int, so it
 * reads 0 when it is never set or is absent from parsed data.
 */
package com.evtanix.yuqing.bean.search;

import java.io.Serializable;

public class PersonRelevancesDTO implements Serializable {
    private String company_name;
    private int company_num;
    private String province;

    public String getCompany_name() {
        return company_name;
    }

    public int getCompany_num() {
        return company_num;
    }

    public String getProvince() {
        return province;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_num(int company_num) {
        this.company_num = company_num;
    }

    public void setProvince(String province) {
        this.province = province;
    }


}
