/*
 * Holds event-key strings as public static String fields on a class with no methods; code
 * elsewhere reads a field by name and gets its literal. None of the fields is final, so none is a
 * compile-time constant: javac does not inline the values, they cannot be switch case labels, and
 * any code may reassign one at run time, after which every reader sees the new value.
 * String.equals is case-sensitive, so values that differ only in capitals or underscores are
 * distinct strings.
 */
package com.evtanix.yuqing.analytics;

/**
 * No constructor is declared, so Java adds a public no-argument one; every member is static, so no
 * instance is needed to read a key.
 */
public class TrackingKeys {

    /**
     * The value, not the field name, is what a reader receives: renaming a field changes nothing
     * at run time, while editing a string changes the key for every caller. Every CZB_ value
     * starts with kc_da_czb_.
     */
    public static String CZB_EXPORT = "kc_da_czb_cztbdcsj_export";
    public static String CZB_UPDATE_FILTER = "kc_da_czb_cztbgxsj_filter";
    public static String CZB_SEARCHBOX_CLICK = "kc_da_czb_searchbox_click";
    public static String CZB_RESULT_SEARCH = "kc_da_czb_cztbssjg_searchResult";
    public static String CZB_LOGIN_CLICK = "kc_da_czb_sydlsss_click";
    //czb 列表顶部-浏览记录
    public static String CZB_TOP_BROWSE = "kc_da_czb_sydztblljl_click";
    //czb 列表顶部-热门搜索
    public static String CZB_TOP_HOT = "kc_da_czb_sydztbrmss_click";

    /**
     * Same letters as KC_DA_ENTERPRISEDETAIL_ZIXUANFENZU_FENZUXINJIAN near the end but with
     * capitals, so the two strings are not equal.
     */
    public static String NEW_GROUP = "kc_da_EnterpriseDetail_zixuanfenzu_fenzuxinjian";
    /**
     * Likewise differs from KC_DA_ENTERPRISEDETAIL_ZIXUANFENZU_TIANJIAZHIFENZU only in letter
     * case.
     */
    public static String ADD_TO_GROUP = "kc_da_EnterpriseDetail_zixuanfenzu_tianJiaZhiFenZu";

    /**
     * The three ASO_PUSH_ values share the kc_da_asopush_ prefix; the KC_DA_ASO_*_HAOPING_LOG
     * fields further down use kc_da_aso_ and are separate strings.
     */
    public static String ASO_PUSH_KELIAN = "kc_da_asopush_asokelian_aokelian1";
    public static String ASO_PUSH_RATE = "kc_da_asopush_asohaoping_asohaoping1";
    public static String ASO_PUSH_SYSTEM = "kc_da_asopush_asoxitong_asoxitong1";

    public static String DIALOG_FLOW_OUT = "kc_da_dialogPerformance_dialogFlow_out";

    public static String DESKTOP_SHORT_MENU_CLICK = "kc_da_desktop_shortMenu_click";
    public static String HOME_FLOAT_EXPOSURE = "kc_da_newshouye_shouyexuanfubaoguang_syxuanfubaoguang1";

    /**
     * Not equal to KC_DA_MISHU_BOTTOM_WAKEUP_BUTTON, whose value follows a different pattern.
     */
    public static String SECRETARY_WAKEUP_BUTTON = "kc_da_kcmishu_bottomFloat_wakeupbutton";

    /**
     * Every WSQC_ value starts with kc_da_kcwsqc_, and all but WSQC_EXPOSURE end with a 1 appended
     * to the last segment.
     */
    public static String WSQC_INPUT = "kc_da_kcwsqc_wsqcsrk_wsqcsrk1";

    //发送按钮
    public static String WSQC_SEND_BUTTON = "kc_da_kcwsqc_fasonganniu_fasonganniu1";

    public static String WSQC_CONTACT_CLICK = "kc_da_kcwsqc_wslxdj_wslxdj1";

    //导入功能
    public static String WSQC_IMPORT_FEATURE = "kc_da_kcwsqc_daorugongneng_daorugongneng1";

    //导入文件
    public static String WSQC_IMPORT_FILE = "kc_da_kcwsqc_daoruwenjian_daoruwenjian1";

    //文件上传
    public static String WSQC_FILE_UPLOAD = "kc_da_kcwsqc_wjsc_wjsc1";

    public static String WSQC_EXPOSURE = "kc_da_kcwsqc_wsqcbaoguang_wsqcbaoguang";

    //=====新首页=====
    //新首页
    public static String HOME_NEW_PAGE="kc_da_newshouye_newshouye_newshouye1";
    //新版导航页
    public static String HOME_NEW_NAV="kc_da_newshouye_xinbandaohangye_xinbandaohangye1";
    /**
     * Differs from KC_DA_NEWSHOUYE_QUANBU_FUWU_SHOW, which splits quanbu and fuwu and ends in
     * _show.
     */
    public static String ALL_SERVICES="kc_da_newshouye_quanbufuwu_quanbufuwu1";
    public static String HOME_SURVEY_CLICK="kc_da_newshouye_shouyewenjudianji_shouyewenjudianji1";
    //查询搜索框点击
    public static String HOME_SEARCH_BOX="kc_da_newshouye_chaxunsousuokuang_chaxunsousuokuang1";
    //热门搜索点击
    public static String HOME_HOT_SEARCH="kc_da_newshouye_searchbox_hotsearch";

    //推荐问卷确认
    public static String RECOMMEND_SURVEY_OK = "kc_da_search_tuijianwenju_ok";
    /**
     * Identical in value to KC_DA_KCFUFEITANCHUANG, and the next two fields equal
     * KC_DA_KCFUFEITANCHUANG_GUANBI_CLICKOFF and KC_DA_KCFUFEITANCHUANG_NOWPAY_GOUMAI; since the
     * fields are not final, reassigning one name of a pair leaves the other unchanged. This value
     * is also the leading part of both following values.
     */
    public static String FREE_POPUP="kc_da_kcfufeitanchuang";
    public static String FREE_POPUP_CLOSE="kc_da_kcfufeitanchuang_guanbi_clickoff";
    public static String FREE_POPUP_BUY="kc_da_kcfufeitanchuang_nowpay_goumai";
    //支付返回
    public static String PAY_BACK="kc_da_zhifufanhui";

    //首页
    public static String HOME_PAGE = "kc_da_kcshouye";
    //首页顶部tab
    public static String HOME_TOP_TAB = "kc_da_kcshouye_topTab_chaqiyeren";
    //我的
    public static String MY_PAGE = "kc_da_kcwode";

    public static String ADVANCED_ENTRY = "kc_da_gjsssjrk_gaojishangjirukou_gaojishangjirukou1";

    public static String TJJK_MONITOR = "kc_da_EnterpriseDetail_tjjk_jkan";
    //new user VIP弹窗
    public static String NEW_USER_VIP_POP = "kc_da_homepage_newUser_vippop";
    /**
     * kc_da_VIP here and KC_DA_VIP's kc_da_vip differ only in case, so they are two keys.
     */
    public static String VIP = "kc_da_VIP";
    /**
     * Starts with LAUNCH_PAGE's value, as does LAUNCH_OPEN_APP_ALL_TYPE, so a
     * startsWith(LAUNCH_PAGE) test matches all three; KC_DA_ENTER_PAGE_STAY_TIME does not.
     */
    public static String LAUNCH_ENTER_APP_STAY_TIME = "kc_da_launchPage_EnterApp_stayTime";
    /**
     * From here to ONE_KEY_MONITOR_ORDER_CANCEL every value except JOIN_GROUP_DIALOG begins with
     * ENTERPRISE_DETAIL_PAGE's value kc_da_EnterpriseDetail, declared near the end.
     */
    public static String DEEP_ANALYSIS_INFO_TYPE = "kc_da_EnterpriseDetail_DeepAnalysis_infoType";
    public static String INDUSTRY_INFO_TYPE = "kc_da_EnterpriseDetail_industryInfo_infoType";
    public static String DYNAMIC_FLOAT_BAR = "kc_da_EnterpriseDetail_dongtai_dongtaihuakuai";
    public static String CONTROLLING_INFO_TYPE = "kc_da_EnterpriseDetail_Controlling_infoType";
    public static String TOP_SHARE = "kc_da_EnterpriseDetail_TOP_share";
    /**
     * Capitalised twin of KC_DA_ENTERPRISEDETAIL_ZIXUANFENZU_DIALOG; the two strings are not
     * equal.
     */
    public static String CUSTOM_GROUP_DIALOG = "kc_da_EnterpriseDetail_zixuanfenzu_dialog";
    public static String GRID_CONTENT = "kc_da_EnterpriseDetail_grid_gridContent";
    public static String RELATED_INFO_TYPE = "kc_da_EnterpriseDetail_relatedInfo_infoType";
    public static String BUSINESS_CARD_INFO_TYPE = "kc_da_EnterpriseDetail_BusinessCard_infoType";
    public static String ENTERPRISE_ATLAS_TYPE = "kc_da_EnterpriseDetail_enterpriseAtlas_atlasType";
    public static String RISK_ALERT_INFO_TYPE = "kc_da_EnterpriseDetail_riskAlert_infoType";
    /**
     * Its value starts kc_da_Detail_, not kc_da_EnterpriseDetail_, and differs from
     * KC_DA_DETAIL_JOIN_GROUP_DIALOG in both case and underscores.
     */
    public static String JOIN_GROUP_DIALOG = "kc_da_Detail_Joingroup_dialog";
    public static String ONE_KEY_MONITOR_VIEW_LIST = "kc_da_EnterpriseDetail_yjk_ckjklb";
    public static String ONE_KEY_MONITOR_VIEW_DYNAMIC = "kc_da_EnterpriseDetail_yjk_ckdt";
    public static String ONE_KEY_MONITOR_ORDER_CANCEL = "kc_da_EnterpriseDetail_yjk_orderCancel";
    public static String CLIPBOARD_PART_TWO = "kc_da_source_clipBoard_partTwo";
    //剪切板弹窗点击
    public static String CLIPBOARD_POP_CLICK = "kc_da_source_clipBoard_popclick";
    //剪切板弹窗展示
    public static String CLIPBOARD_POP_SHOW = "kc_da_source_clipBoard_popshow";
    public static String EL_DETAILS_EXPOSURE = "kc_da_EnterpriseDetail_ELDetails_exposure";
    //批量查询
    public static String BATCH_QUERY = "kc_da_piliangchaxun_piliangchaxun_piliangchaxun1";
    //批量查询 公众号
    public static String BATCH_QUERY_WX = "kc_da_piliangchaxun_piliangchaxunwx_piliangchaxunwx1";
    //批量查询 bd
    public static String BATCH_QUERY_BD = "kc_da_piliangchaxun_piliangchaxunbd_piliangchaxunbd1";
    public static String MEMBER_CENTER_ENTRY = "kc_da_huiyuanzhongxinrukou_pageMid_chengxu";
    /**
     * MY_PAGE_SCAN, the banner and VIP keys, MY_PAGE_NICKNAME and MY_PAGE_LIST_ENTRY all begin
     * with MY_PAGE's value kc_da_kcwode.
     */
    public static String MY_PAGE_SCAN = "kc_da_kcwode_sys_Cscan";
    public static String MY_PAGE_BANNER = "kc_da_kcwode_Banner_banner";
    //vip icon
    public static String MY_PAGE_VIP_ICON = "kc_da_kcwode_vipicon_feixu";
    public static String MY_PAGE_VIP_BANNER = "kc_da_kcwode_Vipbanner_banner";
    public static String MY_PAGE_NICKNAME = "kc_da_kcwode_txnc_nickname";
    /**
     * Despite the MY_PAGE_ field name, this value starts kc_da_wodenicheng_, and MY_PAGE_CHECK_IN
     * uses kc_da_mine_, so a prefix test on MY_PAGE misses both.
     */
    public static String MY_PAGE_TOP_FLOAT = "kc_da_wodenicheng_pageTop_feixu";
    //列表入口
    public static String MY_PAGE_LIST_ENTRY = "kc_da_kcwode_appCons_listrukou";
    //会员套餐购买按钮
    public static String MEMBER_PLAN_BUY = "kc_da_huiyuantaocan_pageBot_goumai";
    //会员套餐-1年
    public static String MEMBER_PLAN_1_YEAR = "kc_da_huiyuantaocan_pageMid_1year";
    //会员套餐-2年
    public static String MEMBER_PLAN_2_YEAR = "kc_da_huiyuantaocan_pageMid_2year";
    //会员套餐-3年
    public static String MEMBER_PLAN_3_YEAR = "kc_da_huiyuantaocan_pageMid_3year";
    /**
     * TOP_TAB_SWITCH and the two SEARCH_RESULT_ keys belong to the kc_da_search_ family;
     * SEARCH_TAB_CLICK and SEARCH_SORT_CLICK near the end are different bare strings.
     */
    public static String TOP_TAB_SWITCH = "kc_da_search_topTab_tabSwitch";
    //分享测试-closeButton
    public static String SHARE_TEST_CLOSE = "kc_da_sharetest_popUp_closeButton";
    // 底部问题列表
    public static String BOTTOM_QUESTION_LIST = "kc_da_EnterpriseDetail_bottomQues_quesList";
    public static String SEARCH_RESULT_SORT = "kc_da_search_SearchResult_sort";
    public static String SEARCH_RESULT_DETAILS_PAGE = "kc_da_search_SearchResult_detailsPage";

    //======启动页======//
    public static String LAUNCH_PAGE = "kc_da_launchPage";
    //启动打开APP记录
    public static String LAUNCH_OPEN_APP_ALL_TYPE = "kc_da_launchPage_openAPP_alltype";

    /**
     * Three near-identical names hold three different strings: this kc_da_search_searchbox_click,
     * CZB_SEARCHBOX_CLICK under kc_da_czb_, and SEARCH_BOX_CLICK with no prefix at all.
     */
    public static String SEARCHBOX_CLICK = "kc_da_search_searchbox_click";

    /**
     * Each search category gets kc_da_search_<category>_searchResult and _filter; enterprise alone
     * adds _export, while risk and boss gain the detail and partners keys declared just after.
     */
    public static String ENTERPRISE_SEARCH_RESULT = "kc_da_search_enterprise_searchResult";
    public static String ENTERPRISE_FILTER = "kc_da_search_enterprise_filter";
    public static String ENTERPRISE_EXPORT = "kc_da_search_enterprise_export";
    public static String PATENT_SEARCH_RESULT = "kc_da_search_patent_searchResult";
    public static String PATENT_FILTER = "kc_da_search_patent_filter";
    public static String TRADEMARK_SEARCH_RESULT = "kc_da_search_trademark_searchResult";
    public static String TRADEMARK_FILTER = "kc_da_search_trademark_filter";
    public static String COPYRIGHT_SEARCH_RESULT = "kc_da_search_copyright_searchResult";
    public static String COPYRIGHT_FILTER = "kc_da_search_copyright_filter";
    public static String BOSS_SEARCH_RESULT = "kc_da_search_boss_searchResult";
    public static String BOSS_FILTER = "kc_da_search_boss_filter";
    public static String RISK_SEARCH_RESULT = "kc_da_search_risk_searchResult";
    public static String RISK_FILTER = "kc_da_search_risk_filter";

    public static String RISK_DETAIL = "kc_da_search_risk_riskDetail";
    public static String BOSS_PARTNERS = "kc_da_search_boss_partners";

    public static String DATA_RECOMMEND_DETAIL = "kc_da_search_dataRec_datadetail";

    /**
     * Its value belongs to the kc_da_bankvip_ family with the next two fields, whatever the
     * generic field name suggests; the KC_DA_BANK_VIP_DIALOG_ keys form a separate
     * kc_da_bankvip_dialog_ set.
     */
    public static String AUTO_CLICK = "kc_da_bankvip_zhudongdianji_zhudongdianji1";
    public static String BANK_VIP_AUTO_POPUP = "kc_da_bankvip_bankzhudongtanchuang_zhudongtanchuang1";
    public static String BANK_VIP_POPUP_CLOSE = "kc_da_bankvip_tanchuangguanbi_tanchuangguanbi1";

    public static String PROACTIVE_AI = "kc_da_search_proactive_zhudongAI";

    //智能搜索
    public static String AI_SEARCHING = "kc_da_search_sousuoai_aisousuoing";

    //智能搜索-下载
    public static String AI_SEARCH_DOWNLOAD = "kc_da_search_sousuoai_aisousuodown";

    /**
     * Not equal to KC_DA_AI_SEARCH_POPSHOW; likewise AI_SEARCHING and AI_SEARCH_DOWNLOAD differ
     * from KC_DA_AI_SEARCH_ING and KC_DA_AI_SEARCH_DOWN.
     */
    public static String AI_SEARCH_POP_SHOW = "kc_da_search_sousuoai_popshow";

    /**
     * Leading part of every NEARBY_ value below; the KC_DA_ENTERPRISE_NEARBY_ fields spell
     * enterprise_nearby in lowercase with an underscore, so none of them equals these.
     */
    public static String ENTERPRISE_NEARBY = "kc_da_enterpriseNearby";
    //导航
    public static String NEARBY_NAVIGATION_CLICK = "kc_da_enterpriseNearby_navigation_click";
    //定位
    public static String NEARBY_GPS_CLICK = "kc_da_enterpriseNearby_gps_click";
    //地址选择框
    public static String NEARBY_SELECT_LOCATION_CLICK = "kc_da_enterpriseNearby_selectLocation_click";
    //搜索框
    public static String NEARBY_SEARCHBOX_CLICK = "kc_da_enterpriseNearby_searchbox_click";
    //搜索结果
    public static String NEARBY_SEARCH_RESULT_CLICK = "kc_da_enterpriseNearby_SearchResult_click";
    public static String NEARBY_FILTER_BAR_CLICK = "kc_da_enterpriseNearby_filterBar_click";
    //手机号点击
    public static String NEARBY_PHONE_CLICK = "kc_da_enterpriseNearby_phone_click";
    //悬浮按钮点击
    public static String NEARBY_FLOAT_CLICK = "kc_da_enterpriseNearby_xuanfu_click";
    //地图中数据导出
    public static String NEARBY_DATA_EXPORT_CLICK = "kc_da_enterpriseNearby_dataExport_click";

    /**
     * The three TASK_CENTER_ values share the kc_da_TaskCenter_ prefix and end in _rwzx; only
     * their middle segment differs.
     */
    public static String TASK_CENTER_HOME_ROOF = "kc_da_TaskCenter_homeRoof_rwzx";
    public static String TASK_CENTER_WANLIU = "kc_da_TaskCenter_wanliutc_rwzx";
    public static String TASK_CENTER_MY = "kc_da_TaskCenter_my_rwzx";
    public static String UNIVERSAL_POPUP_TRIGGER = "kc_da_homepage_UniversalPopUp_trigger";

    /**
     * These are the digit strings "1" to "4", typed String rather than int, so numeric use needs
     * parsing; CODE_1 to CODE_4 further down are different, code_-prefixed strings.
     */
    public static String ONE = "1";
    public static String TWO = "2";
    public static String THREE = "3";
    public static String FOUR = "4";


    // 银行会员微信弹窗（ImageDialogManager）
    public static String KC_DA_BANK_VIP_DIALOG_SHOW = "kc_da_bankvip_dialog_show";
    /**
     * Pairs with KC_DA_BANK_VIP_DIALOG_SHOW above and _CLOSE below; all three share
     * kc_da_bankvip_dialog_.
     */
    public static String KC_DA_BANK_VIP_DIALOG_CLICK = "kc_da_bankvip_dialog_click";
    public static String KC_DA_BANK_VIP_DIALOG_CLOSE = "kc_da_bankvip_dialog_close";
    // 全部服务页展示（ServiceFragment）
    public static String KC_DA_NEWSHOUYE_QUANBU_FUWU_SHOW = "kc_da_newshouye_quanbu_fuwu_show";
    // 我的页签到入口（MineFragment）
    public static String MY_PAGE_CHECK_IN = "kc_da_mine_checkin_click";
    /**
     * From here on several values drop the kc_da_ prefix: this one, CODE_1 to CODE_4 and the five
     * SEARCH_ keys.
     */
    public static String AI_SEARCH_ICON_CLICK = "ai_search_icon_click";
    /**
     * CODE_1 to CODE_3 sit here and CODE_4 is declared further down; all four follow code_<n>.
     */
    public static String CODE_1 = "code_1";
    public static String CODE_2 = "code_2";
    public static String CODE_3 = "code_3";
    public static String KC_DA_AI_SEARCH_DOWN = "kc_da_ai_search_down";
    public static String KC_DA_AI_SEARCH_ING = "kc_da_ai_search_ing";
    public static String KC_DA_AI_SEARCH_POPSHOW = "kc_da_ai_search_popshow";
    /**
     * Lowercase kc_da_aso_ keys; KC_DA_ASO_SYSTEM_HAOPING_LOG is declared apart, after CODE_4.
     */
    public static String KC_DA_ASO_FREE_HAOPING_LOG = "kc_da_aso_free_haoping_log";
    public static String KC_DA_ASO_HIGH_HAOPING_LOG = "kc_da_aso_high_haoping_log";
    public static String KC_DA_DETAIL_JOIN_GROUP_DIALOG = "kc_da_detail_join_group_dialog";
    /**
     * The KC_DA_DOCUMENT_ keys share kc_da_document_ and equal no WSQC_ value.
     */
    public static String KC_DA_DOCUMENT_EDIT_CLICK = "kc_da_document_edit_click";
    public static String KC_DA_DOCUMENT_FILE_DIALOG_CLICK = "kc_da_document_file_dialog_click";
    public static String KC_DA_DOCUMENT_FILE_DIALOG_SHOW = "kc_da_document_file_dialog_show";
    public static String KC_DA_DOCUMENT_PAGE_SHOW = "kc_da_document_page_show";
    public static String KC_DA_DOCUMENT_RECOMMEND_CLICK = "kc_da_document_recommend_click";
    public static String KC_DA_DOCUMENT_SEND_MESSAGE_CLICK = "kc_da_document_send_message_click";
    public static String KC_DA_DOCUMENT_UPLOAD_FILE = "kc_da_document_upload_file";
    /**
     * These three are the all-lowercase forms of CUSTOM_GROUP_DIALOG, NEW_GROUP and ADD_TO_GROUP;
     * since equals is case-sensitive, each pair names two keys.
     */
    public static String KC_DA_ENTERPRISEDETAIL_ZIXUANFENZU_DIALOG = "kc_da_enterprisedetail_zixuanfenzu_dialog";
    public static String KC_DA_ENTERPRISEDETAIL_ZIXUANFENZU_FENZUXINJIAN = "kc_da_enterprisedetail_zixuanfenzu_fenzuxinjian";
    public static String KC_DA_ENTERPRISEDETAIL_ZIXUANFENZU_TIANJIAZHIFENZU = "kc_da_enterprisedetail_zixuanfenzu_tianjiazhifenzu";
    /**
     * Lowercase, underscored set parallel to ENTERPRISE_NEARBY and the NEARBY_ fields; the values
     * differ, and KC_DA_ENTERPRISE_NEARBY's value is the leading part of each one below it.
     */
    public static String KC_DA_ENTERPRISE_NEARBY = "kc_da_enterprise_nearby";
    public static String KC_DA_ENTERPRISE_NEARBY_DATAEXPORT_CLICK = "kc_da_enterprise_nearby_dataexport_click";
    public static String KC_DA_ENTERPRISE_NEARBY_GPS_CLICK = "kc_da_enterprise_nearby_gps_click";
    public static String KC_DA_ENTERPRISE_NEARBY_NAVIGATION_CLICK = "kc_da_enterprise_nearby_navigation_click";
    public static String KC_DA_ENTERPRISE_NEARBY_PHONE_CLICK = "kc_da_enterprise_nearby_phone_click";
    public static String KC_DA_ENTERPRISE_NEARBY_SEARCHBOX_CLICK = "kc_da_enterprise_nearby_searchbox_click";
    public static String KC_DA_ENTERPRISE_NEARBY_SEARCHRESULT_CLICK = "kc_da_enterprise_nearby_searchresult_click";
    public static String KC_DA_ENTERPRISE_NEARBY_SELECT_LOCATION_CLICK = "kc_da_enterprise_nearby_select_location_click";
    public static String KC_DA_ENTERPRISE_NEARBY_XUANFU_CLICK = "kc_da_enterprise_nearby_xuanfu_click";
    public static String KC_DA_ENTER_PAGE_STAY_TIME = "kc_da_enter_page_stay_time";
    /**
     * Lowercase forms of MEMBER_PLAN_BUY and MEMBER_PLAN_1_YEAR to MEMBER_PLAN_3_YEAR, whose
     * values use pageBot and pageMid; the two sets are not equal.
     */
    public static String KC_DA_HUIYUANTAOCAN_PAGEBOT_GOUMAI = "kc_da_huiyuantaocan_pagebot_goumai";
    public static String KC_DA_HUIYUANTAOCAN_PAGEMID_1YEAR = "kc_da_huiyuantaocan_pagemid_1year";
    public static String KC_DA_HUIYUANTAOCAN_PAGEMID_2YEAR = "kc_da_huiyuantaocan_pagemid_2year";
    public static String KC_DA_HUIYUANTAOCAN_PAGEMID_3YEAR = "kc_da_huiyuantaocan_pagemid_3year";
    /**
     * Unlike the other lowercase twins here, these three equal FREE_POPUP, FREE_POPUP_CLOSE and
     * FREE_POPUP_BUY exactly, character for character.
     */
    public static String KC_DA_KCFUFEITANCHUANG = "kc_da_kcfufeitanchuang";
    public static String KC_DA_KCFUFEITANCHUANG_GUANBI_CLICKOFF = "kc_da_kcfufeitanchuang_guanbi_clickoff";
    public static String KC_DA_KCFUFEITANCHUANG_NOWPAY_GOUMAI = "kc_da_kcfufeitanchuang_nowpay_goumai";
    /**
     * Differs from SHARE_TEST_CLOSE, which uses sharetest and popUp_closeButton.
     */
    public static String KC_DA_SHARE_TEST_POPUP_CLOSE_BUTTON = "kc_da_share_test_popup_close_button";
    public static String KC_DA_VIP = "kc_da_vip";
    public static String SEARCH_BOX_CLICK = "search_box_click";
    public static String SEARCH_ENTER = "search_enter";
    public static String SEARCH_SORT_CLICK = "search_sort_click";
    public static String SEARCH_SOURCE = "search_source";
    public static String SEARCH_TAB_CLICK = "search_tab_click";
    public static String KC_DA_MISHU_BOTTOM_WAKEUP_BUTTON = "kc_da_mishu_bottom_wakeup_button";
    public static String KC_DA_ENTER_DETAIL_BOTTOM_LIST = "kc_da_enter_detail_bottom_list";
    public static String CODE_4 = "code_4";
    public static String KC_DA_ASO_SYSTEM_HAOPING_LOG = "kc_da_aso_system_haoping_log";
    public static String KC_DA_IDENTITY_SELECT_SHOW = "kc_da_identity_select_show";
    public static String KC_DA_IDENTITY_SELECT_SHENFEN_XUANZE = "kc_da_identity_select_shenfen_xuanze";
    // 企业详情页展示
    public static String ENTERPRISE_DETAIL_PAGE = "kc_da_EnterpriseDetail";
    public static String KC_DA_SHARE_TELEPHONE_POPWINDOW = "kc_da_share_telephone_popwindow";
    public static String KC_DA_SHARE_FFGB_SHARELOADING = "kc_da_share_ffgb_shareloading";
}
