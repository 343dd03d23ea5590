/*
 * Tap action for the main company name span in group result rows: it opens the company detail
 * screen for the row's company id, using the adapter's context.
 */
package com.evtanix.yuqing.view.adapter;

import com.evtanix.yuqing.bean.search.GroupSearchDetail;
import com.evtanix.yuqing.utils.AppNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class MainCompanyClickAction extends Lambda<Unit> implements Function0<Unit> {
    final GroupSearchAdapter adapter;

    final GroupSearchDetail detail;

    @Override
    public Unit invoke() {
        openCompany();
        return Unit.INSTANCE;
    }

    public final void openCompany() {
        String strCompanyId = detail.getCompany_id();
        // With a null company id the tap does nothing, since no company can be opened.
        if (strCompanyId != null) {
            AppNavigator.openCompanyDetail(adapter.getContext(), strCompanyId);
        }
    }

    MainCompanyClickAction(GroupSearchDetail detail, GroupSearchAdapter adapter) {
        // Arity 0 matches the no-argument Function0 this class implements.
        super(0);
        this.detail = detail;
        this.adapter = adapter;
    }
}
