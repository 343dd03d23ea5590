/*
 * Tap action for the company name span in brand result rows: when the span is tapped it opens the
 * company detail screen for the row's company id, using the adapter's context.
 */
package com.evtanix.yuqing.view.adapter;

import com.evtanix.yuqing.bean.search.GroupSearchDetail;
import com.evtanix.yuqing.utils.AppNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CompanyClickAction extends Lambda<Unit> implements Function0<Unit> {
    final GroupSearchAdapter adapter;

    final GroupSearchDetail detail;

    @Override
    public Unit invoke() {
        openCompany();
        return Unit.INSTANCE;
    }

    public final void openCompany() {
        String strCompanyId = detail.getCompany_id();
        // A null company id makes the tap do nothing, since there is no company to open.
        if (strCompanyId != null) {
            AppNavigator.openCompanyDetail(adapter.getContext(), strCompanyId);
        }
    }

    CompanyClickAction(GroupSearchDetail detail, GroupSearchAdapter adapter) {
        // The Kotlin Lambda base takes the arity, zero here to match Function0.
        super(0);
        this.detail = detail;
        this.adapter = adapter;
    }
}
