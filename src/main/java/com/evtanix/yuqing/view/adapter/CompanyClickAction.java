package com.evtanix.yuqing.view.adapter;

import com.evtanix.yuqing.bean.search.GroupSearchDetail;
import com.evtanix.yuqing.utils.AppNavigator;

import e.h0.c.a;
import e.h0.d.o;
import e.z;

/**
 * Click target for the company link in brand rows. It opens the company detail page only when the
 * item has a company id. Otherwise the tap does nothing.
 */
final class CompanyClickAction extends o implements a {
    final GroupSearchAdapter adapter;

    final GroupSearchDetail detail;

    @Override
    public Object invoke() {
        openCompany();
        return z.a;
    }

    public final void openCompany() {
        String strCompanyId = detail.getCompany_id();
        if (strCompanyId != null) {
            AppNavigator.openCompanyDetail(adapter.getContext(), strCompanyId);
        }
    }

    CompanyClickAction(GroupSearchDetail detail, GroupSearchAdapter adapter) {
        super(0);
        this.detail = detail;
        this.adapter = adapter;
    }
}
