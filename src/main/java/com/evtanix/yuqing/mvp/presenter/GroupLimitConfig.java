package com.evtanix.yuqing.mvp.presenter;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.attention.CombinationAdd;
import com.evtanix.yuqing.bean.attention.CombinationAddCode;
import com.evtanix.yuqing.bean.attention.CombinationAddMap;
import com.evtanix.yuqing.bean.attention.CombinationCommon;
import com.evtanix.yuqing.bean.attention.CombinationData;
import com.evtanix.yuqing.login.UserSession;

import org.json.JSONObject;

/**
 * How many follow groups, and members in a group, a user may have. The COMMON grade's limits are
 * the counts every user has; the GOLD grade's are what a member may add. The server's
 * combination config replaces the defaults (those of CombinationAdd and CombinationAddCode).
 */
public final class GroupLimitConfig {
    public static int groupCount = new CombinationAdd(2).getQuery_limit();
    public static int groupAddLimit = groupCount;
    public static int groupMemberCount = new CombinationAddCode(10).getQuery_limit();
    public static int groupMemberAddLimit = groupMemberCount;

    private GroupLimitConfig() {
    }

    /** The group limit of the signed-in user: members get the GOLD one. */
    public static int getMaxGroupCount() {
        return UserSession.isCommonMember() ? groupCount : groupAddLimit;
    }

    public static int getMaxCount() {
        return getMaxGroupCount();
    }

    /** The member limit of one group for the signed-in user. */
    public static int getMaxMemberCount() {
        return UserSession.isCommonMember() ? groupMemberCount : groupMemberAddLimit;
    }

    public static int getMaxMembers() {
        return getMaxMemberCount();
    }

    /** Fetches the limits from the server; the defaults stay when it fails. */
    public static void load() {
        RequestApi.getInstance().getAsyncRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/combination/config", null,
                new SingleDataCallback<CombinationData>() {
                    @Override
                    protected void onDataParsed(JSONObject json, CombinationData data) {
                        if (data != null && data.getMap() != null) {
                            CombinationCommon common = data.getMap().getCOMMON();
                            CombinationCommon gold = data.getMap().getGOLD();
                            groupCount = groupLimit(common, groupCount);
                            groupMemberCount = memberLimit(common, groupMemberCount);
                            groupAddLimit = groupLimit(gold, groupAddLimit);
                            groupMemberAddLimit = memberLimit(gold, groupMemberAddLimit);
                        }
                    }
                });
    }

    private static int groupLimit(CombinationCommon grade, int fallback) {
        CombinationAddMap map = grade == null ? null : grade.getMap();
        Integer limit = map == null || map.getCombination_add() == null ? null : map.getCombination_add().getQuery_limit();
        return limit == null ? fallback : limit;
    }

    private static int memberLimit(CombinationCommon grade, int fallback) {
        CombinationAddMap map = grade == null ? null : grade.getMap();
        Integer limit = map == null || map.getCombination_addcode() == null ? null : map.getCombination_addcode().getQuery_limit();
        return limit == null ? fallback : limit;
    }
}
