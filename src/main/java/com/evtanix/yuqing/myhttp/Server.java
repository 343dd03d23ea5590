/*
 * Holds five fixed sets of server addresses and path segments, one per environment, plus a static
 * pointer to the selected set. The static block builds all five and starts on RC, and
 * initServerPath later switches by numeric code. The static getters read the selected set: full
 * URLs pass through ServerEnv.onLocalServer, while path segments come back unchanged. Callers join
 * getBaseUrl() with getV1Action() or getV1JstoreAction().
 */
package com.evtanix.yuqing.myhttp;

import com.evtanix.yuqing.api.ServerEnv;

import java.util.ArrayList;
import java.util.List;

public class Server {

    /**
     * Returned as is by getOutLinkDomainList, so a change made by any caller is seen by all.
     */
    private static final List<String> outLinkDomainList = new ArrayList<>();

    private static final Server RC, BETA, DEV, PREPRO,BETA_2;

    /**
     * Selected environment; volatile so a switch made in initServerPath is seen by other threads
     * on their next getter call.
     */
    private static volatile Server CURRENT;

    static {
        Server rc = new Server();
        rc.serverDescription = 2;
        rc.base = "https://api.service.example";
        rc.v1OpenAppAction = "/open/app/v1";
        rc.voiceBase = "https://eq.vendor.example/ai/pubrobot/";
        rc.userUrl = "https://i.vendor.example/myWealth/api/v1/user/info";
        rc.v1JstoreAction = "/jstore/V1";
        rc.payUrl = "https://pay.vendor.example";
        RC = rc;

        Server beta = new Server();
        beta.serverDescription = 1;
        beta.base = "http://wealth.bankfin-test.vendor.example";
        beta.v1OpenAppAction = "/open/app/v1";
        beta.voiceBase = "http://testm.vendor.example/ai/pubrobot/";
        beta.userUrl = "https://testm.vendor.example/myWealth/api/v1/user/info";
        beta.v1JstoreAction = "/jstore/V1";
        beta.payUrl = "http://testm.vendor.example/pay";
        BETA = beta;

        Server dev = new Server();
        dev.serverDescription = 0;
        dev.base = "http://api.service.example";
        dev.v1OpenAppAction = "/open/app/v1";
        dev.voiceBase = "https://testm.vendor.example/ai/pubrobot/";
        dev.userUrl = "http://mock.internal.example/yapi/mock/2068/myWealth/api/v1/user/info";
        dev.v1JstoreAction = "/jstore/V1";
        dev.payUrl = "http://testm.vendor.example/pay";
        DEV = dev;

        Server prepro = new Server();
        prepro.serverDescription = 3;
        prepro.base = "https://pre.search.example";
        prepro.v1OpenAppAction = "/open/app/v1";
        prepro.voiceBase = "https://eq.vendor.example/ai/pubrobot/";
        prepro.userUrl = "https://i.vendor.example/myWealth/api/v1/user/info";
        prepro.v1JstoreAction = "/jstore/V1";
        prepro.payUrl = "https://pay.vendor.example";
        PREPRO = prepro;

        Server beta2 = new Server();
        beta2.serverDescription = 4;
        beta2.base = "https://testm.vendor.example";
        beta2.v1OpenAppAction = "/open/app/v1";
        beta2.voiceBase = "http://testm.vendor.example/ai/pubrobot/";
        beta2.userUrl = "https://testm.vendor.example/myWealth/api/v1/user/info";
        beta2.v1JstoreAction = "/jstore/V1";
        beta2.payUrl = "http://testm.vendor.example/pay";
        BETA_2 = beta2;

        //外链
        outLinkDomainList.add("https://opinion.vendor.example");

        // RC stays selected until initServerPath picks another set.
        CURRENT = RC;
    }

    private Server() {
    }

    /**
     * Matches the serverDescription codes: 0 DEV, 1 BETA, 2 RC, 3 PREPRO, 4 BETA_2. Any other
     * value, for example 7, falls back to RC.
     */
    public static void initServerPath(int serverPath) {
        if (RC.serverDescription == serverPath) {
            CURRENT = RC;
        } else if (BETA.serverDescription == serverPath) {
            CURRENT = BETA;
        } else if (BETA_2.serverDescription == serverPath) {
            CURRENT = BETA_2;
        }else if (DEV.serverDescription == serverPath) {
            CURRENT = DEV;
        } else if (PREPRO.serverDescription == serverPath) {
            CURRENT = PREPRO;
        } else {
            //默认服务器
            CURRENT = RC;
        }
    }

    /**
     * Numeric code matched by initServerPath; each of the five environments has a different one.
     */
    private int serverDescription;

    private String base;

    private String v1OpenAppAction;

    private String voiceBase;

    private String userUrl;

    private String v1JstoreAction;

    /**
     * Same relative path in every environment, and getH5Url returns it without
     * ServerEnv.onLocalServer.
     */
    private String h5Url = "/yuqingwebapp/yuqingapp/#/";

    private String payUrl;

    /**
     * Base host only; API calls append getV1Action() or getV1JstoreAction() to it, as MyHttpMgr
     * does.
     */
    public static String getBaseUrl() {
        return ServerEnv.onLocalServer(CURRENT.base);
    }

    /**
     * Path segments are returned raw, so only the host part is subject to ServerEnv.onLocalServer.
     */
    public static String getV1Action() {
        return CURRENT.v1OpenAppAction;
    }

    public static String getVoiceBaseUrl() {
        return ServerEnv.onLocalServer(CURRENT.voiceBase);
    }

    public static String getUserUrl() {
        return ServerEnv.onLocalServer(CURRENT.userUrl);
    }

    public static String getV1JstoreAction() {
        return CURRENT.v1JstoreAction;
    }

    public static String getH5Url() {
        return CURRENT.h5Url;
    }

    public static String getPayUrl() {
        return ServerEnv.onLocalServer(CURRENT.payUrl);
    }

    public static List<String> getOutLinkDomainList() {
        return outLinkDomainList;
    }

}
