/*
 * Holds one set of server hosts and paths per environment and serves the values of the selected
 * one through static getters. The static block fills six private instances with ids 0 to 5, and
 * currentEnv points at one of them. switchEnv moves that pointer and also tells Server to switch.
 * Host getters pass their value through onLocalServer, so setting the system property redirects
 * them, while path getters return the stored path as is. getDomainSuffixes keeps a shared list of
 * cookie domain suffixes that can grow at run time.
 */
package com.evtanix.yuqing.api;

import com.evtanix.yuqing.myhttp.Server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 服务端地址集合，线程安全
 */
public class ServerEnv {
    /**
     * The id that switchEnv matches on; the static block gives each of the six instances a
     * distinct value.
     */
    private int envId;
    private String apiHost;
    private String aiHost;
    private String apiPath;
    /**
     * webAppPath and userApiPath are set only here, so every env shares them.
     */
    private String webAppPath = "/yuqingwebapp/yuqingapp/#/";
    private String passportHost;
    private String passportBackupHost;
    private String userInfoUrl;
    private String userApiPath = "/open/app/user/v1";
    private String jstorePath ;

    public static String getApiPath() {
        return currentEnv.apiPath;
    }

    /**
     * The same for every env and not redirected by onLocalServer; the value ends with a token
     * parameter for the caller to append.
     */
    public static String getRendererUrl() {
        return "https://eq.broker.example/app/kamis-renderer/index.0.4.0.html?token=";
    }

    public static String getAiHost() {
        return onLocalServer(currentEnv.aiHost);
    }

    public static String getApiHost() {
        return onLocalServer(currentEnv.apiHost);
    }

    public static String getPassportHost() {
        return onLocalServer(currentEnv.passportHost);
    }

    public static String getUserInfoUrl() {
        return onLocalServer(currentEnv.userInfoUrl);
    }

    public static String getJstorePath() {
        return currentEnv.jstorePath;
    }

    /**
     * Unlike the other host getters, these two read a fixed env instead of currentEnv.
     */
    public static String getTestApiHost() {
        return onLocalServer(testEnv.apiHost);
    }

    public static String getProdApiHost() {
        return onLocalServer(prodEnv.apiHost);
    }

    /**
     * 构造函数私有化，防止外部创建Env实例
     */
    private ServerEnv(){

    }


    /**
     * System property naming a server of this machine, for example "http://127.0.0.1:8080". When
     * it is set, every env sends its requests there.
     */
    public static final String LOCAL_SERVER = "yuqing.server";

    private static final ServerEnv prodEnv;
    private static final ServerEnv testEnv;
    private static final ServerEnv mockEnv;
    private static final ServerEnv iwencaiPreEnv;
    private static final ServerEnv kuaichaTestEnv;
    private static final ServerEnv kuaichaPreEnv;
    /**
     * A copy-on-write list, so readers can iterate it while getDomainSuffixes appends a local
     * host.
     */
    private static final List<String> domainSuffixes = new CopyOnWriteArrayList<>();

    static {
        prodEnv = new ServerEnv();
        prodEnv.envId = 2;
        prodEnv.apiHost = "https://app.portal.example";
        prodEnv.apiPath = "/open/app/v1";
        prodEnv.aiHost = "https://ai.portal.example:6443";
        prodEnv.userInfoUrl = "https://i.broker.example/myWealth/api/v1/user/info";
        prodEnv.jstorePath = "/jstore/V1";
        prodEnv.passportHost= "https://passport.broker.example";
        prodEnv.passportBackupHost= "https://passport.broker.example";

        testEnv = new ServerEnv();
        testEnv.envId = 1;
        testEnv.apiHost = "https://test-m.broker.example";
        testEnv.aiHost = "https://test-m.broker.example";
        testEnv.apiPath = "/open/app/v1";
        testEnv.userInfoUrl = "https://test-m.broker.example/myWealth/api/v1/user/info";
        testEnv.jstorePath = "/jstore/V1";
        testEnv.passportHost= "http://passport-test.broker.example";
        testEnv.passportBackupHost= "http://passport-test.broker.example";

        mockEnv = new ServerEnv();
        mockEnv.envId = 0;
        mockEnv.apiHost = "http://app.portal.example";
        mockEnv.aiHost = "http://app.portal.example";
        mockEnv.apiPath = "/open/app/v1";
        mockEnv.userInfoUrl = "http://software.devtools.example/yapi/mock/2068/myWealth/api/v1/user/info";
        mockEnv.jstorePath = "/jstore/V1";
        mockEnv.passportHost= "http://passport-test.broker.example";
        mockEnv.passportBackupHost= "http://passport.broker.example";

        iwencaiPreEnv = new ServerEnv();
        iwencaiPreEnv.envId = 3;
        iwencaiPreEnv.apiHost = "https://pre-app.search.example";
        iwencaiPreEnv.aiHost = "https://pre-app.search.example";
        iwencaiPreEnv.apiPath = "/open/app/v1";
        iwencaiPreEnv.userInfoUrl = "https://i.broker.example/myWealth/api/v1/user/info";
        iwencaiPreEnv.jstorePath = "/jstore/V1";
        iwencaiPreEnv.passportHost= "https://passport.broker.example";
        iwencaiPreEnv.passportBackupHost = "https://passport.broker.example";

        kuaichaTestEnv =  new ServerEnv();
        kuaichaTestEnv.envId = 4;
        kuaichaTestEnv.apiHost = "https://test.portal.example";
        kuaichaTestEnv.aiHost = "https://test.portal.example";
        kuaichaTestEnv.apiPath = "/open/app/v1";
        kuaichaTestEnv.userInfoUrl = "https://test-m.broker.example/myWealth/api/v1/user/info";
        kuaichaTestEnv.jstorePath = "/jstore/V1";
        kuaichaTestEnv.passportHost= "http://passport-test.broker.example";
        kuaichaTestEnv.passportBackupHost= "http://passport-test.broker.example";

        kuaichaPreEnv =  new ServerEnv();
        kuaichaPreEnv.envId = 5;
        kuaichaPreEnv.apiHost = "https://pre.portal.example";
        kuaichaPreEnv.aiHost = "https://pre.portal.example";
        kuaichaPreEnv.apiPath = "/open/app/v1";
        kuaichaPreEnv.userInfoUrl = "https://i.broker.example/myWealth/api/v1/user/info";
        kuaichaPreEnv.jstorePath = "/jstore/V1";
        kuaichaPreEnv.passportHost= "https://passport.broker.example";
        kuaichaPreEnv.passportBackupHost= "https://passport.broker.example";
        // The four default suffixes; a local host may be appended later.
        domainSuffixes.addAll(Arrays.asList(".broker.example",".portal.example",".search.example",".finance.example"));
    }


    /**
     * 默认线上环境
     */
    private static volatile ServerEnv currentEnv =  prodEnv;

    /**
     * With the local-server setting given, the same address on that server (its path and query
     * kept); otherwise the address itself. Every host of every env goes through this.
     */
    public static String onLocalServer(String url) {
        // Read on every call, so setting or clearing the property takes effect on the next call.
        String local = System.getProperty(LOCAL_SERVER);
        if (local == null || url == null) {
            return url;
        }
        // Only the path and query of url survive; its scheme, host, port and fragment are replaced
        // by the local value. For example, a url with the path /myWealth/api/v1/user/info becomes
        // the local value followed by that path, and a bare host with an empty path becomes just
        // the local value. A malformed url makes URI.create throw IllegalArgumentException.
        java.net.URI uri = java.net.URI.create(url);
        return local + (uri.getRawPath() == null ? "" : uri.getRawPath())
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    /**
     * Any id outside 0 to 5 falls back to prodEnv, but Server.initServerPath still receives the
     * raw id. Because currentEnv is volatile, getters called on other threads see the new env
     * after this write.
     */
    public static void switchEnv(int envId){
       if(prodEnv.envId == envId){
           currentEnv = prodEnv;
       }else if(testEnv.envId == envId){
            currentEnv = testEnv;
       }else if(kuaichaTestEnv.envId == envId){
           currentEnv = kuaichaTestEnv;
       }else if(mockEnv.envId == envId){
           currentEnv = mockEnv;
       }else if(iwencaiPreEnv.envId == envId){
           currentEnv = iwencaiPreEnv;
       }else if(kuaichaPreEnv.envId == envId){
           currentEnv = kuaichaPreEnv;
       }else{
           currentEnv = prodEnv;
       }
       // The older host table of MyHttpMgr uses the same env ids.
       Server.initServerPath(envId);
    }

    public static String getWebAppPath() {
        return currentEnv.webAppPath;
    }

    /**
     * Routed through onLocalServer like the primary passport host.
     */
    public static String getPassportBackupHost() {
        return onLocalServer(currentEnv.passportBackupHost);
    }

    /**
     * Returns the shared live list itself, so callers see later additions.
     */
    public static List<String> getDomainSuffixes(){
        // With the local-server setting, its host takes the login cookies as well.
        String local = System.getProperty(LOCAL_SERVER);
        // The lock makes the contains check and the add one step, so two callers cannot both
        // append the local host.
        synchronized (domainSuffixes) {
            if (local != null && !domainSuffixes.contains(java.net.URI.create(local).getHost())) {
                domainSuffixes.add(java.net.URI.create(local).getHost());
            }
        }
        return domainSuffixes;
    }

    public static String getMemberCenterPath() {
        return "/open/member_center/v1";
    }

    public static String getUserApiPath() {
        return currentEnv.userApiPath;
    }
}
