/*
 * Supplies relative home page request paths through the single INSTANCE; each getter returns a
 * fixed string that starts with a slash. The private constructor keeps INSTANCE the only object.
 */
package com.evtanix.yuqing.data.firstpage;

/**
 * 首页接口 相对路径
 */
public final class FirstPageApiPaths {
    public static final FirstPageApiPaths INSTANCE = new FirstPageApiPaths();

    private FirstPageApiPaths() {
    }

    /** 首页头部用户信息 */
    private static final String AVATAR_URL = "/avatar_url";
    private static final String NICKNAME_URL = "/nickname";
    private static final String MEMBER_INFO_URL = "/member/get_member_info";

    /**
     * The getters are instance methods even though the values are static, so calls go through
     * FirstPageApiPaths.INSTANCE.
     */
    public final String getAvatarUrl() {
        return AVATAR_URL;
    }

    public final String getNicknameUrl() {
        return NICKNAME_URL;
    }

    public final String getMemberInfoUrl() {
        return MEMBER_INFO_URL;
    }

    public final String getHomeHeaderUrl() {
        return homeHeaderUrl;
    }

    public final String getOperationModuleUrl() {
        return operationModuleUrl;
    }

    public final String getCheckInUrl() {
        return checkInUrl;
    }

    public final String getAiRecommendUrl() {
        return aiRecommendUrl;
    }

    public final String getFloatWindowUrl() {
        return floatWindowUrl;
    }

    public final String getModuleConfigUrl() {
        return moduleConfigUrl;
    }

    public final String getSearchDefaultListUrl() {
        return searchDefaultListUrl;
    }

    public final String getHotSearchUrl() {
        return hotSearchUrl;
    }

    /**
     * These constants are declared after the getters that read them, and that order is harmless
     * because static final String constants are fixed at compile time.
     */
    private static final String homeHeaderUrl = "/homepage/header";
    private static final String operationModuleUrl = "/homepage/operation_module";
    private static final String checkInUrl = "/user_center/check_in";
    private static final String aiRecommendUrl = "/ai/recommend";
    private static final String floatWindowUrl = "/activity/homepage_float_window";
    private static final String moduleConfigUrl = "/module_config/detail";
    private static final String searchDefaultListUrl = "/homepage/search_default/list";
    private static final String hotSearchUrl = "/homepage/hot_search";


}
