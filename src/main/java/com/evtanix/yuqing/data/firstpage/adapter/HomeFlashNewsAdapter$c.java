package com.evtanix.yuqing.data.firstpage.adapter;

import com.evtanix.yuqing.data.firstpage.HomeFlashNewsCompany;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class HomeFlashNewsAdapter$c extends Lambda<String> implements Function1<HomeFlashNewsCompany, String> {
    public static final HomeFlashNewsAdapter$c INSTANCE = new HomeFlashNewsAdapter$c();

    HomeFlashNewsAdapter$c() {
        super(1);
    }

    @Override // f.h0.c.l
    public final String invoke(HomeFlashNewsCompany homeFlashNewsCompany) {
        Intrinsics.checkNotNullParameter(homeFlashNewsCompany, "it");
        String orgId = homeFlashNewsCompany.getOrg_id();
        return orgId == null ? null : StringsKt.trim((CharSequence) orgId).toString();
    }
}
