package com.evtanix.yuqing.view.adapter;

import com.evtanix.yuqing.bean.search.GroupSearchDetail;
import com.evtanix.yuqing.utils.AppNavigator;

import e.h0.c.a;
import e.h0.d.o;
import e.z;

/**
 * Click target for the main company link in group rows. Same behaviour as CompanyClickAction: a
 * null company id makes the tap a no-op.
 */
final class MainCompanyClickAction extends o implements a {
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

    MainCompanyClickAction(GroupSearchDetail detail, GroupSearchAdapter adapter) {
        super(0);
        this.detail = detail;
        this.adapter = adapter;
    }
}
