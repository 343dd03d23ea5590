package com.evtanix.yuqing.data.firstpage.adapter;

import com.evtanix.yuqing.data.firstpage.HomeFlashNewsCompany;

import f.h0.c.l;
import f.h0.d.n;
import f.h0.d.o;
import f.o0.m;

final class HomeFlashNewsAdapter$c extends o<String> implements l<HomeFlashNewsCompany, String> {
    public static final HomeFlashNewsAdapter$c INSTANCE = new HomeFlashNewsAdapter$c();

    HomeFlashNewsAdapter$c() {
        super(1);
    }

    @Override // f.h0.c.l
    public final String invoke(HomeFlashNewsCompany homeFlashNewsCompany) {
        n.g(homeFlashNewsCompany, "it");
        String orgId = homeFlashNewsCompany.getOrg_id();
        return orgId == null ? null : m.X0(orgId).toString();
    }
}
