package com.evtanix.yuqing.data.firstpage.adapter;

import com.evtanix.yuqing.data.firstpage.HomeFlashNewsCompany;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * 机构 id 为空，或股票名与机构名都为空的公司被过滤掉
 */
final class HomeFlashNewsAdapter$b extends Lambda<HomeFlashNewsCompany> implements Function1<HomeFlashNewsCompany, HomeFlashNewsCompany> {
    public static final HomeFlashNewsAdapter$b INSTANCE = new HomeFlashNewsAdapter$b();

    HomeFlashNewsAdapter$b() {
        super(1);
    }

    @Override
    public final HomeFlashNewsCompany invoke(HomeFlashNewsCompany homeFlashNewsCompany) {
        Intrinsics.checkNotNullParameter(homeFlashNewsCompany, "company");
        String orgId = homeFlashNewsCompany.getOrg_id();
        String trimmedOrgId = orgId == null ? "" : StringsKt.trim((CharSequence) orgId).toString();
        String stockName = homeFlashNewsCompany.getStock_name();
        String displayName = stockName == null ? "" : StringsKt.trim((CharSequence) stockName).toString();
        // stock_name takes priority. org_name is consulted only when the processed stock name is
        // empty.
        if (displayName.length() == 0) {
            String orgName = homeFlashNewsCompany.getOrg_name();
            displayName = orgName == null ? "" : StringsKt.trim((CharSequence) orgName).toString();
        }
        if (trimmedOrgId.length() == 0 || displayName.length() == 0) {
            // Returning null drops the company. A null org id, or a missing name in both fields,
            // leads here.
            return null;
        }
        return homeFlashNewsCompany;
    }
}
