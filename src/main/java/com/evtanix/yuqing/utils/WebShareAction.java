package com.evtanix.yuqing.utils;

import android.content.Context;

import com.evtanix.yuqing.bean.NavbarData;
import com.evtanix.yuqing.view.activity.WebActivity;

import kotlin.jvm.functions.Function0;

/**
 * Defers AppNavigator.openWebPage with the captured arguments until invoked; the context is held
 * until this object is dropped.
 */
public final class WebShareAction implements Function0 {
    public final Context context;
    public final String url;
    public final int type;
    public final String title;
    public final String desc;
    public final NavbarData navbarData;
    public final WebActivity.LoadCallback webCallback;
    public final ShareInfo shareInfo;
    public WebShareAction(Context context, String url, int type, String title, String desc, NavbarData navbarData, WebActivity.LoadCallback webCallback, ShareInfo shareInfo) {
        this.context = context;
        this.url = url;
        this.type = type;
        this.title = title;
        this.desc = desc;
        this.navbarData = navbarData;
        this.webCallback = webCallback;
        this.shareInfo = shareInfo;
    }
    @Override
    public final Object invoke() {
        AppNavigator.openWebPage(context, url, type, title, desc, navbarData, webCallback, shareInfo);
        return null;
    }
}
