/*
 * Checks how ServerEnv and Server resolve hosts: a LOCAL_SERVER system property sends the API, AI,
 * user-info and base URLs to one local address while their paths stay, and switchEnv picks the
 * host table by env id.
 */
package com.evtanix.yuqing.api;

import static org.junit.Assert.assertEquals;

import com.evtanix.yuqing.myhttp.Server;

import org.junit.After;
import org.junit.Test;

public class ServerEnvTest {

    @After
    public void tearDown() {
        // The property is cleared before switchEnv(2) runs, so the hosts left for later tests come
        // from the env table and not the local address.
        System.clearProperty(ServerEnv.LOCAL_SERVER);
        ServerEnv.switchEnv(2);
    }

    @Test
    public void localServerSettingPointsEveryEnvsHostsAtThisMachineKeepingTheirPaths() {
        System.setProperty(ServerEnv.LOCAL_SERVER, "http://127.0.0.1:18080");
        ServerEnv.switchEnv(2);
        assertEquals("http://127.0.0.1:18080", ServerEnv.getApiHost());
        assertEquals("http://127.0.0.1:18080", ServerEnv.getAiHost());
        assertEquals("http://127.0.0.1:18080/myWealth/api/v1/user/info", ServerEnv.getUserInfoUrl());
        assertEquals("/open/app/v1", ServerEnv.getApiPath());
        assertEquals("http://127.0.0.1:18080", Server.getBaseUrl());
        assertEquals("http://127.0.0.1:18080/ai/pubrobot/", Server.getVoiceBaseUrl());
    }

    @Test
    public void envIdsSwitchBothHostTablesAndUnknownIdsFallBackToProduction() {
        ServerEnv.switchEnv(1);
        assertEquals(ServerEnv.getTestApiHost(), ServerEnv.getApiHost());
        assertEquals("http://wealth.bankfin-test.vendor.example", Server.getBaseUrl());
        // 99 names no env, so the production hosts are expected.
        ServerEnv.switchEnv(99);
        assertEquals(ServerEnv.getProdApiHost(), ServerEnv.getApiHost());
        assertEquals("https://api.service.example", Server.getBaseUrl());
    }
}
