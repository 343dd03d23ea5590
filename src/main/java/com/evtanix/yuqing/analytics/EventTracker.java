/*
 * Reports user-behaviour events to the analytics SDK. init registers the app with
 * HxCbasAgentProvider and stores the returned appId. Every other reporting method builds a
 * key/value map, then wraps it into a CbasEvent with appId, an event code and an action (show,
 * click, stay or slide), and hands it to doEvent. Each reporting path checks appId before sending,
 * so events are dropped silently until init has run. The convenience methods differ mainly in
 * which keys they add: some force source to APP, others copy only non-empty values, and
 * trackDeepLinkWithPosition takes its event code and keys from a URI's query parameters.
 */
package com.evtanix.yuqing.analytics;

import android.net.Uri;

import cbas.sdk.api.CbasConfigBuilder;
import cbas.sdk.api.model.CbasEvent;
import cbas.api.event.EventAction;
import cbas.sdk.api.TrackingSwitch;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.zenvivo.event_capture_api.provider.HxCbasAgentProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户行为统计（网关埋点事件上报）
 */
public final class EventTracker {

    public static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() { }

    //初始化后得到的appId
    private static Integer appId;

    //初始化cbas组件
    public static final void init(boolean debug, boolean agree) {
        // The id returned by the SDK is reused for every later event. If it comes back null, later
        // calls send nothing.
        appId = HxCbasAgentProvider.INSTANCE.init(
                new CbasConfigBuilder()
                        .setApplication(MainApplication.getApplication())
                        .setServerUrl(System.getProperty("yuqing.server", "https://collector.example:8443"))
                        .setAppKey("YOUR_APP_KEY")
                        .setTrackingSwitch(!debug && agree ? TrackingSwitch.OFF : TrackingSwitch.ON)
                        .build());
    }

    public static final void setUserId(String userId) {
        if (appId == null) return;
        HxCbasAgentProvider.INSTANCE.setUserId(appId, userId == null ? "" : userId);
    }

    /**
     * Puts source=APP into the caller's own map, overwriting any source already there, so logMap
     * must be non-null and mutable. trackClickWithSource below has the same requirement.
     */
    public static final void trackShowWithSource(String oid, Map<String, Object> logMap) {
        if (appId == null) return;
        logMap.put("source", "APP");
        CbasEvent cbasEvent = new CbasEvent(appId, oid, EventAction.SHOW, logMap, false);
        HxCbasAgentProvider.INSTANCE.doEvent(cbasEvent);
    }

    public static final void trackClickWithSource(String oid, Map<String, Object> logMap) {
        if (appId == null) return;
        logMap.put("source", "APP");
        CbasEvent cbasEvent = new CbasEvent(appId, oid, EventAction.CLICK, logMap, false);
        HxCbasAgentProvider.INSTANCE.doEvent(cbasEvent);
    }

    //上报点击事件，附带content与tabName
    public static final void trackClickDetail(String oid, String content, String tab) {
        Map<String, Object> logMap = new LinkedHashMap<>();
        if (!(content == null || content.length() == 0)) {
            logMap.put("content", content);
        }
        if (!(tab == null || tab.length() == 0)) {
            logMap.put("tabName", tab);
        }

        trackClickWithSource(oid, logMap);
    }

    /**
     * click只需要上报点击事件
     * @param oid 事件码
     */
    public static final void trackClick(String oid) {
        // Goes through trackClickRaw, so unlike trackClickById no source key is added and the
        // event carries an empty map.
        trackClickRaw(oid,null);
    }

    public static final void trackClickById(String oid) {
        trackClickWithSource(oid, new LinkedHashMap<>());
    }

    public static final void trackClickFrom(String oid, String comefrom) {
        trackClickWithContent(oid, comefrom, null);
    }

    /**
     * comefrom and content are added only when non-empty, and no source key is added, unlike
     * trackClickWithSource. trackClickFrom passes null content, so its events can carry only
     * comefrom.
     */
    public static void trackClickWithContent(String oid, String comefrom, String content) {
        if (appId == null) return;
        Map<String, Object> logMap = new LinkedHashMap<>();
        if (comefrom != null && CommonUtils2.isNotEmpty(comefrom)) {
            logMap.put("comefrom", comefrom);
        }

        if (!(content == null || content.length() == 0)) {
            logMap.put("content", content);
        }

        CbasEvent cbasEvent = new CbasEvent(appId, oid, EventAction.CLICK, logMap, false);
        HxCbasAgentProvider.INSTANCE.doEvent(cbasEvent);
    }

    public static final void trackFilterTab(String oid, int filterViewType) {
        trackFilterTabWithMap(oid, filterViewType, new LinkedHashMap<>());
    }

    /**
     * Mutates the given map: source becomes APP, and tabName is replaced by the title
     * SearchFilterUtils.getFilterTitle returns for filterViewType.
     */
    public static final void trackFilterTabWithMap(String oid, int filterViewType, Map<String, Object> logMap) {
        if (appId == null) return;
        logMap.put("source", "APP");
        String tab = SearchFilterUtils.getFilterTitle(-1, filterViewType, null);
        logMap.put("tabName", tab);
        trackClickRaw(oid, logMap);
    }

    /**
     * 按事件类型上报展示或点击
     */
    public static final void trackAction(String oid, String content, EventAction action) {
        Map<String, Object> logMap = new LinkedHashMap<>();
        logMap.put("content", content);

        // content was stored even when null. An action other than SHOW or CLICK matches no case
        // and sends nothing. The action must be non-null for the switch.
        switch (action) {
            case SHOW:
                trackShowWithSource(oid, logMap);
                break;
            case CLICK:
                trackClickWithSource(oid, logMap);
                break;
        }
    }

    /**
     * Both values are stored as given, null included.
     */
    public static final void trackStay(String oid, String stayTime, String content) {
        if (appId == null) return;
        Map<String, Object> logMap = new LinkedHashMap<>();
        logMap.put("stayTime", stayTime);
        logMap.put("content", content);
        CbasEvent cbasEvent = new CbasEvent(appId, oid, EventAction.STAY, logMap, false);
        HxCbasAgentProvider.INSTANCE.doEvent(cbasEvent);
    }

    /**
     * Sends the caller's map unchanged, with no source key added.
     */
    public static final void trackSlide(String oid, Map<String, Object> logMap) {
        if (appId == null) return;
        CbasEvent cbasEvent = new CbasEvent(appId, oid, EventAction.SLIDE, logMap, false);
        HxCbasAgentProvider.INSTANCE.doEvent(cbasEvent);
    }

    public static final void trackShow(String oid) {
        trackShowRaw(oid, null);
    }

    /**
     * Passes logMap as is, without the null-to-empty-map substitution that trackShowRaw performs.
     */
    public static final void trackShow(String oid, Map<String, Object> logMap) {
        if (appId == null) return;

        CbasEvent cbasEvent = new CbasEvent(appId, oid, EventAction.SHOW, logMap, false);
        HxCbasAgentProvider.INSTANCE.doEvent(cbasEvent);
    }

    public static final void trackLaunchPage() {
        // The launch-page show is reported only when ActivityHelper.isNativeMainOpen() returns
        // true.
        if (ActivityHelper.isNativeMainOpen()) {
            trackShowRaw(TrackingKeys.LAUNCH_PAGE, null);
        }
    }

    /**
     * Show-event counterpart of trackClickWithContent: comefrom and content are added only when
     * non-empty.
     */
    public static void trackShowFrom(String oid, String comefrom, String content) {
        if (appId == null) return;
        Map<String, Object> logMap = new LinkedHashMap<>();
        if (!(comefrom == null || comefrom.length() == 0)) {
            logMap.put("comefrom", comefrom);
        }

        if (!(content == null || content.length() == 0)) {
            logMap.put("content", content);
        }

        CbasEvent cbasEvent = new CbasEvent(appId, oid, EventAction.SHOW, logMap, false);
        HxCbasAgentProvider.INSTANCE.doEvent(cbasEvent);
    }
    
    /**
     * Example: the query eventId=e1&content=x with position 3 reports a click for e1 with
     * content=x and position="3". Nothing is sent when parseKuaichaUri returns null or eventId is
     * empty. A source from the URI is kept as is and not forced to APP, since trackClickRaw adds
     * no keys.
     */
    public static final void trackDeepLinkWithPosition(String uriStr, Integer position) {
        Uri uri = CommonUtils2.parseKuaichaUri(uriStr);
        if (uri == null) {
            return;
        }
        String oid = uri.getQueryParameter("eventId");
        String comefrom = uri.getQueryParameter("comefrom");
        String content = uri.getQueryParameter("content");
        String source = uri.getQueryParameter("source");
        String orgId = uri.getQueryParameter("orgId");

        if (oid == null || oid.length() == 0) {
            return;
        }

        Map<String, Object> logMap = new LinkedHashMap<>();
        if (!(comefrom == null || comefrom.length() == 0)) {
            logMap.put("comefrom", comefrom);
        }

        if (!(content == null || content.length() == 0)) {
            logMap.put("content", content);
        }

        if (!(source == null || source.length() == 0)) {
            logMap.put("source", source);
        }

        if (!(orgId == null || orgId.length() == 0)) {
            logMap.put("orgId", orgId);
        }

        if (position != null) {
            logMap.put("position", position.toString());
        }

        trackClickRaw(oid, logMap);
    }

    public static void trackDeepLink(String uriStr) {
        trackDeepLinkWithPosition(uriStr, null);
    }
    
    /**
     * Returns null when the string cannot be parsed or the parameter is absent.
     */
    public static String getQueryParam(String param, String urlStr) {
        Uri uri = CommonUtils2.parseKuaichaUri(urlStr);
        return uri == null ? null : uri.getQueryParameter(param);
    }

   //统一上报
    public static void trackClickRaw(String oid, Map<String, Object> logMap) {
        if (appId == null) {
            return;
        }
        Map<String, Object> realMap = logMap == null ? new LinkedHashMap<>() : logMap;
        CbasEvent cbasEvent = new CbasEvent(appId, oid, EventAction.CLICK, realMap, false);
        HxCbasAgentProvider.INSTANCE.doEvent(cbasEvent);
    }

    public static void trackShowRaw(String oid, Map<String, Object> logMap) {
        if (appId == null) {
            return;
        }
        Map<String, Object> realMap = logMap == null ? new LinkedHashMap<>() : logMap;
        CbasEvent cbasEvent = new CbasEvent(appId, oid, EventAction.SHOW, realMap, false);
        HxCbasAgentProvider.INSTANCE.doEvent(cbasEvent);
    }

    /**
     * All three keys are always put, even when orgId or fromContent is null, and source is always
     * APP.
     */
    public static void trackOrgClick(String oid, String orgId, String fromContent) {
        if (appId == null) return;
        Map<String, Object> logMap = new LinkedHashMap<>();
        logMap.put("source", "APP");
        logMap.put("content", fromContent);
        logMap.put("orgId", orgId);

        CbasEvent cbasEvent = new CbasEvent(appId, oid, EventAction.CLICK, logMap, false);
        HxCbasAgentProvider.INSTANCE.doEvent(cbasEvent);
    }
}
