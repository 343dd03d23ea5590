package com.evtanix.yuqing.utils;

import android.content.Context;

import com.evtanix.yuqing.bean.NavbarData;
import com.evtanix.yuqing.view.activity.WebActivity;

import kotlin.jvm.functions.Function0;

/**
 * The web page open that AppNavigator.openWebPageFull puts off until login, run with the
 * captured arguments (desc is the page's lock) when invoked; the context is held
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
        AppNavigator.openWebPageFull(context, url, type, title, false, desc, navbarData, shareInfo, webCallback);
        return null;
    }
}
