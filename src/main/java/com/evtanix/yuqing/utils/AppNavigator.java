package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.EnterpriseAlertInfo;
import com.evtanix.yuqing.bean.MiniProgramData;
import com.evtanix.yuqing.bean.NavbarData;
import com.evtanix.yuqing.bean.search.GroupInfo;
import com.evtanix.yuqing.bean.search.GroupItem;
import com.evtanix.yuqing.bean.search.GroupSearchInfo;
import com.evtanix.yuqing.bean.search.HigherSearchData;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.download.UpdateService;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.permission.PermissionType;
import com.evtanix.yuqing.permission.PermissionUtils;
import com.evtanix.yuqing.presenter.search.SearchType;
import com.evtanix.yuqing.utils.wechat.WechatHelper;
import com.evtanix.yuqing.view.activity.ConfigPageActivity;
import com.evtanix.yuqing.view.activity.DocumentActivity;
import com.evtanix.yuqing.view.activity.EnterpriseDetailActivity;
import com.evtanix.yuqing.view.activity.GroupSearchActivity;
import com.evtanix.yuqing.view.activity.NativeMainActivity;
import com.evtanix.yuqing.view.activity.NearbyCompanyActivity;
import com.evtanix.yuqing.view.activity.PdfViewActivity;
import com.evtanix.yuqing.view.activity.PermissionSettingActivity;
import com.evtanix.yuqing.view.activity.WebActivity;
import com.evtanix.yuqing.view.activity.WebviewTestActivity;
import com.evtanix.yuqing.view.activity.login.BaseLoginActivity;
import com.evtanix.yuqing.view.activity.query.BatchQueryActivity;
import com.evtanix.yuqing.view.activity.search.AdvancedFilterActivity;
import com.evtanix.yuqing.view.activity.search.AdvancedSearchResultActivity;
import com.evtanix.yuqing.view.activity.search.SaveFilterActivity;
import com.evtanix.yuqing.view.activity.search.SearchActivity;
import com.evtanix.yuqing.view.activity.setting.AboutProductActivity;
import com.evtanix.yuqing.view.activity.setting.EditAccountActivity;
import com.evtanix.yuqing.view.activity.setting.NotificationSettingActivity;
import com.evtanix.yuqing.view.activity.setting.PushSettingActivity;
import com.evtanix.yuqing.view.activity.setting.SettingActivity;
import com.evtanix.yuqing.view.activity.attention.MyAttentionActivity;
import com.evtanix.yuqing.view.dialog.SchemeAlertDialog;
import com.evtanix.yuqing.view.dialog.WebViewDialog;
import com.evtanix.yuqing.view.dialog.enterprise.EnterpriseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppNavigator {
    /**
     * Each URL is concatenated once, during class initialization, from ServerEnv.getWebAppPath().
     * If that method later returns something else, these constants keep the value it returned at
     * load time.
     */
    public static final String newDetailUrl = ServerEnv.getWebAppPath() + "newDetail";
    /**
     * This URL already has a query string, so openRiskDaily appends its tab with '&' rather than
     * '?'.
     */
    public static final String riskDailyUrl = ServerEnv.getWebAppPath() + "riskdaily?daily=0&from=app_home";
    public static final String serveAgreementUrl = ServerEnv.getWebAppPath() + "memberCenter/serveAgreement";
    public static final String taskUrl = ServerEnv.getWebAppPath() + "memberCenter/task";
    public static final String bidMonitorUrl = ServerEnv.getWebAppPath() + "companyDetail/bid/monitor?screenType=0";
    public static final String exportCenterUrl = ServerEnv.getWebAppPath() + "exportModule/exportCenter";
    public static final String relationshipDisplayUrl = ServerEnv.getWebAppPath() + "search/relationship/display?reset=true";
    public static final String attractInvUrl = ServerEnv.getWebAppPath() + "attractInv";
    public static final String bigDataUrl = ServerEnv.getWebAppPath() + "bigData";
    public static final String memberCenterUrl = ServerEnv.getWebAppPath() + "memberCenter";
    /**
     * This value begins with memberCenterUrl, because "memberCenterNew" starts with
     * "memberCenter". The WebPage rewrite in handleNativePage depends on that overlap.
     */
    public static final String memberCenterNewUrl = ServerEnv.getWebAppPath() + "memberCenterNew";
    public static final String dataMarketSearchUrl = ServerEnv.getWebAppPath() + "dataMarket/search";
    public static final String reportPreviewUrl = ServerEnv.getWebAppPath() + "reportPreview?org_id=";
    /**
     * Holds the same string as relationshipDisplayUrl.
     */
    public static final String relationshipResetUrl = ServerEnv.getWebAppPath() + "search/relationship/display?reset=true";
    // The names callers use for some of the pages above.
    public static final String MEMBER_CENTER_NEW_URL = memberCenterNewUrl;
    public static final String VIP_AGREEMENT = serveAgreementUrl;
    public static final String FLASH_NEWS_URL = newDetailUrl;
    public static final String DATA_SEARCH_URL = dataMarketSearchUrl;
    public static final String target = memberCenterUrl;
    /**
     * Maps the short keys that a ThirdApp scheme carries in its "param" field to Android package
     * names for launchThirdPartyApp. A key that is not in the map gets null from get().
     */
    private static final Map<String, String> appPackageMap = new HashMap<>();
    static{
        appPackageMap.put("bdmap", "com.baidu.BaiduMap");
        appPackageMap.put("gdmap", "com.autonavi.minimap");
        appPackageMap.put("tcmap", "com.tencent.map");
        appPackageMap.put("wx", "com.tencent.mm");
        appPackageMap.put("qq", "com.tencent.mobileqq");
    }

    // After login, check the permission for the source, then open the url
    private static void runAfterLogin(Context context, String url, String source) {
        // Each lambda returns null because it implements Kotlin's Function0<Unit>, which a Java
        // lambda must satisfy with some return value. The inner openWeb still passes needLogin
        // true, so the page start goes through the login gate a second time.
        LoginHelper.requireLoginWithCallback(context, () -> {
            VipRestrictionUtils.checkRestrictionWithGrade(context, source, null, null, null, () -> {
                openWeb(context, url, 2, true);
                return null;
            });
            return null;
        });
    }

    /**
     * Opens the company page with action 0 and tab index 0. It does nothing when id is empty.
     */
    public static void openEnterpriseDetail(Context context, String id) {
        openEnterpriseDetailWithIndex(context, id, 0, 0);
    }

    public static void openEnterpriseDetailWithAction(Context context, String id, int action) {
        openEnterpriseDetailWithIndex(context, id, action, 0);
    }

    /**
     * A company page is started only for a non-empty id; otherwise the call does nothing at all.
     * The three values travel as the extras "orgId", "actionType" and "index".
     */
    public static void openEnterpriseDetailWithIndex(Context context, String id, int action, int index) {
        if (!CommonUtils2.isEmptyString(id)) {
            Intent intent = new Intent(context, EnterpriseDetailActivity.class);
            intent.putExtra("orgId", id);
            intent.putExtra("actionType", action);
            intent.putExtra("index", index);
            context.startActivity(intent);
        }
    }

    /**
     * Despite its name, this opens a feedback page. With info present, the URL is built from its
     * id, name and is_org flag; with null info, the API's default feedback URL is used. Either way
     * the page opens as type 2 behind login, and a null context stops everything.
     */
    public static void shareInfo(Context context, ShareInfo info) {
        if(context==null) return;

        if(info!=null){
            String feedbackUrl = RequestApi.getInstance().buildFeedbackUrl(info.getId(),info.getName(),info.is_org());
            AppNavigator.openWeb(context,feedbackUrl,2,true);
        }else {
            String feedbackUrl_default = RequestApi.getInstance().getFeedbackUrl();
            AppNavigator.openWeb(context, feedbackUrl_default, 2, true);
        }

    }

    /**
     * 打开华为应用市场
     *
     * @return true 表示进入应用市场成功
     */
    private static boolean openHuaweiAppMarket(Context context) {
        // The explicit action and package target one store app. resolveActivity is checked first
        // so that a missing store returns false for the caller's browser fallback instead of
        // throwing ActivityNotFoundException.
        Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
        intent.setPackage("com.huawei.appmarket");
        intent.putExtra("APP_PACKAGENAME", "com.evtanix.yuqing");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses "others" as the login source when the caller gives none.
     */
    public static void openLogin(Context context) {
        openLoginWithSource(context, "others");
    }

    public static void openLoginWithSource(Context context, @NonNull String source) {
        openLoginThen(context, source, null);
    }

    /**
     * block may be null, as it is when called from openLoginWithSource; LoginHelper decides what
     * runs after login.
     */
    public static void openLoginThen(Context context, @NonNull String source, Function0<Unit> block) {
        LoginHelper.requireLoginWithEvent(context, source, block);
    }


    public static void openHome(Context context) {
        openMainActivity(context, 0);
    }

    /**
     * index goes out as the "position" extra of NativeMainActivity. openHome passes 0, and the
     * AllService scheme host passes 3.
     */
    public static void openMainActivity(Context context, int index) {
        if (context != null) {
            Intent intent = new Intent(context, NativeMainActivity.class);
            intent.putExtra("position", index);
            context.startActivity(intent);
        }
    }

    /**
     * Each device branch tries the vendor store intent above first and falls back to
     * openBrowserMarket when it returns false. Devices matching neither check go straight to the
     * browser market.
     */
    public static void openAppStore(Context context) {
        if (SystemHelper.isHuaweiDevice()) {
            if (!openHuaweiAppMarket(context)) {
                openBrowserMarket(context);
            }
        } else if (SystemHelper.isOppoDevice()&&context instanceof Activity){
            if(!openHuaweiAppMarket(context)){
                openBrowserMarket(context);
            }
        }else {
            openBrowserMarket(context);
        }
    }

    /**
     * Builds an ACTION_VIEW intent for SystemHelper.getMarketUri(). FLAG_ACTIVITY_NEW_TASK lets it
     * start from a non-Activity context. If no app resolves the URI, SystemHelper.openMarket takes
     * over.
     */
    private static  void openBrowserMarket(Context context){
        Uri uri = SystemHelper.getMarketUri();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            SystemHelper.openMarket(context);
        }
    }

    /**
     * Picks the tab of the risk daily page from the user's stock groups; a null context skips the
     * request. Every result path ends in openRiskDaily, so the page opens once a callback fires
     * even when the data is missing.
     */
    public static void checkListedCompanyGroup(Context context){
        if(context==null){
            return;
        }
        RequestApi.getInstance().requestStockGroupMembers(new SingleDataCallback<GroupInfo>() {
            @Override
            public void onDataReceived(int code, String desc, GroupInfo result) {
                openRiskDaily(context,false);
            }

            @Override
            protected void onDataParsed(JSONObject root, GroupInfo result) {
                // Scans the groups for the one whose name equals the fixed literal. If that group
                // has at least one member (current_num > 0), tab 0 opens and the loop returns. A
                // null result, a null list or no match falls through to tab 1.
                if(result!=null&&result.getGroup_list()!=null){
                    for (GroupItem groupItem: result.getGroup_list()) {
                        if(TextUtils.equals("上市公司专属分组",groupItem.getGroup_name())&&groupItem.getCurrent_num()>0){
                            openRiskDaily(context,true);
                            return;
                        }
                    }
                }
                openRiskDaily(context,false);
            }

        });
    }

    private static void openRiskDaily( Context context,final boolean isListed){
        // For example, isListed true produces riskDailyUrl + "&tab=0", that is
        // ".../riskdaily?daily=0&from=app_home&tab=0"; false gives tab=1. The page opens as type 2
        // behind login.
        openWeb(context,riskDailyUrl+"&tab="+(isListed?"0":"1"),2,true);
    }

    /**
     * Opens as web type 0 with an empty title and no login requirement.
     */
    public static void openUrl(Context context, String url) {
        openWebPageWithParams(context, url, "", false);
    }

    public static void openUrlWithType(Context context, String url, int type) {
        openWeb(context, url, type, false);
    }

    public static void openWebPageWithNavbar(Context context, String url, int type, String title, NavbarData navbarData) {
        openWebPageWithData(context, url, type, title, false, "", navbarData);
    }

    public static void openWebPageWithFlags(Context context, String url, int type, String title, boolean needLogin, String lock) {
        openWebPageWithData(context, url, type, title, needLogin, lock, null);
    }

    public static void openWebPageWithData(Context context, String url, int type, String title, boolean needLogin, String lock, NavbarData navbarData) {
        openWebPageWithCallback(context, url, type, title, needLogin, lock, navbarData, null);
    }

    /**
     * Every web overload in this class ends here. An empty url or a null context makes the call do
     * nothing. The url passes through CommonUtils2.resolveFullUrl before WebActivity.start, and
     * lock, navbarData, loadCallback and shareInfo go through unchanged.
     */
    public static void openWebPageFull(Context context, String url, int type, String title, boolean needLogin, String lock, NavbarData navbarData, ShareInfo shareInfo, WebActivity.LoadCallback loadCallback) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }

        // With needLogin true, the start waits inside LoginHelper's callback. With false, the page
        // starts immediately.
        if (needLogin) {
            LoginHelper.requireLoginWithCallback(context, () -> {
                WebActivity.start(context, CommonUtils2.resolveFullUrl(url), type, title, lock, navbarData, loadCallback, shareInfo);
                return null;
            });
        } else {
            WebActivity.start(context, CommonUtils2.resolveFullUrl(url), type, title, lock, navbarData, loadCallback, shareInfo);
        }
    }

    public static void openWebPageWithCallback(Context context, String url, int type, String title, boolean needLogin, String lock, NavbarData navbarData, WebActivity.LoadCallback loadCallback) {
        openWebPageFull(context, url, type, title, needLogin, lock, navbarData, null, loadCallback);
    }

    /**
     * Chain of defaults: openWeb goes to openWebPageWithFlags (title "", lock ""), then
     * openWebPageWithData (navbar null), then openWebPageWithCallback (loadCallback null), then
     * openWebPageFull (shareInfo null).
     */
    public static void openWeb(Context context, String url, int type, boolean needLogin) {
        openWebPageWithFlags(context, url, type, "", needLogin, "");
    }

    public static void openWebPageWithParams(Context context, String url, String title, boolean needLogin) {
        openWebPageWithFlags(context, url, 0, title, needLogin, "");
    }

    public static void openWebPageNoTitle(Context context, String url, boolean needLogin) {
        openWebPageWithParams(context, url, "", needLogin);
    }


    /**
     * Requires a non-null context, because the resource strings for the dialog are read before
     * anything else.
     */
    public static void openNearbyCompany(Context context) {
        PermissionType[] permissions = new PermissionType[] {
                PermissionType.ACCESS_FINE_LOCATION,
                PermissionType.ACCESS_COARSE_LOCATION};
        // Asks for fine and coarse location together. The callback does not read result; it always
        // goes on to start NearbyCompanyActivity behind the login gate.
        PermissionUtils.requestPermissions(context, result -> openActivity(context, NearbyCompanyActivity.class, true),
                context.getResources().getString(R.string.location_storage_deviceinfo_dialog_title_text),
                context.getResources().getString(R.string.location_storage_deviceinfo_permission_dialog_content_text),
                permissions);
    }

    /**
     * An empty personId makes the call do nothing. Otherwise the person detail URL opens as web
     * type 1 behind login.
     */
    public static void openWebUrlIfValid(Context context, String personId) {
        if (!CommonUtils2.isEmptyString(personId)) {
            String personUrl = CommonUtils2.getPersonDetailUrl(personId);
            openWeb(context, personUrl, 1, true);
        }
    }

    /**
     * A null-tolerant relay: a null callback makes reporting a no-op, so scheme handlers can call
     * this without checking.
     */
    public static void notifyResult(ResultCallback replace, boolean notify) {
        if (replace != null) {
            replace.onResult(notify);
        }
    }


    /**
     * Both ids must be non-empty; otherwise nothing opens. The partner list URL opens as type 2
     * behind login.
     */
    public static void openWebPageWithPair(Context context, String relationId, String orgId) {
        if (!CommonUtils2.isEmptyString(relationId) && !CommonUtils2.isEmptyString(orgId)) {
            String partnerUrl = CommonUtils2.getPartnerListUrl(relationId, orgId);
            openWeb(context, partnerUrl, 2, true);
        }
    }

    /**
     * This is the deferral used by handleScheme. When the user is already logged in it returns
     * false, and the caller continues in place.
     */
    private static boolean runAfterLoginOrDefer(Context context, String scheme, ResultCallback callback) {
        if (LoginHelper.isLoggedIn()) return false;
        // When not logged in, the whole scheme string is handed back to handleScheme after login,
        // so the run starts over from parsing instead of resuming midway.
        LoginHelper.requireLoginWithCallback(context, () -> {
            handleScheme(context, scheme, callback);
            return null;
        });
        // Returning true tells handleScheme to stop now, because the page will open from the
        // post-login rerun.
        return true;
    }

    public static void openSavedConditionAt(Context context, int index) {
        openSavedConditionWithKey(context, index, "");
    }

    /**
     * Walks ActivityHelper's activity list and finishes every BaseLoginActivity instance, leaving
     * all other screens in place.
     */
    public static void finishLoginActivities() {
        for (Activity activity : ActivityHelper.getActivityList()) {
            if (activity instanceof BaseLoginActivity) {
                activity.finish();
            }
        }
    }

    /**
     * A null context makes the call do nothing. The screen opens behind login, with index as the
     * "type" extra and filter as "condition_id"; openSavedConditionAt passes an empty filter.
     */
    public static void openSavedConditionWithKey(Context context, int index, String filter) {
        if (context != null) {
            LoginHelper.requireLoginWithCallback(context, () -> {
                Intent intent = new Intent(context, SaveFilterActivity.class);
                intent.putExtra("type", index);
                intent.putExtra("condition_id", filter);
                context.startActivity(intent);
                return null;
            });
        }
    }

    /**
     * Returns null for an empty schemeStr. Otherwise it returns the string round-tripped through
     * Uri.parse and logged.
     */
    public static String buildSchemeString(String schemeStr, String data) {
        if (CommonUtils2.isEmptyString(schemeStr)) {
            return null;
        }
        if (!CommonUtils2.isEmptyString(data)) {

            schemeStr += "extraData=" + data;
        }
        RouterLogger.getInstance().d("Activities", "getSchemlString: " + Uri.parse(schemeStr).toString());
        return Uri.parse(schemeStr).toString();
    }

    public static void openScheme(Context context, String url) {
        handleScheme(context, url, null);
    }

    public static String buildKuaichaScheme(String host,String access, String data){
        String schemeStr = "kuaicha"+"://" + host + "?accessLimit="+access;
        if (!CommonUtils2.isEmptyString(data)) {
            schemeStr += "&extraData=" + data;
        }

        RouterLogger.getInstance().d("Activities", "getSchemlString: " + Uri.parse(schemeStr).toString());
        return Uri.parse(schemeStr).toString();
    }

    public static void handleScheme(Context context, String schemeStr, ResultCallback callback) {
        RouterLogger.getInstance().d("Activities","startSchemePage->"+schemeStr);
        if(TextUtils.isEmpty(schemeStr)){
            return ;
        }

        Uri uri = Uri.parse(schemeStr);
        if (uri != null) {
            String scheme = uri.getScheme();
            // The comparison is exact and case-sensitive, so only the lowercase "kuaicha" scheme
            // gets through.
            if (scheme == null || !scheme.equals("kuaicha")) {
                return ;
            }
            String host = uri.getHost();
            String data = uri.getQueryParameter("extraData");
            String accessLimit = uri.getQueryParameter("accessLimit");
            // The query names and the variables are crossed: "permissionKey" becomes checkKey,
            // "dataId" becomes permissionKey, and "authType" becomes route. The call below passes
            // them in that order.
            String checkKey = uri.getQueryParameter("permissionKey");
            String route  = uri.getQueryParameter("authType");
            String permissionKey = uri.getQueryParameter("dataId");
            if(!TextUtils.isEmpty(host)) {
                // A non-empty permissionKey parameter always requires login, whatever accessLimit
                // says. After login, VipRestrictionUtils must pass before the native page opens.
                if(!CommonUtils2.isEmptyString(checkKey)){
                    if(runAfterLoginOrDefer(context,schemeStr,callback))return;
                    VipRestrictionUtils.checkRestrictionWithGrade(context,checkKey,permissionKey,route,null,() -> {
                        handleNativePage(context, host, data, callback);
                        return null;
                    });

                } else {
                    if (!TextUtils.isEmpty(accessLimit) && accessLimit.equals("1") && runAfterLoginOrDefer(context, schemeStr, callback))
                        return;
                    handleNativePage(context, host, data, callback);
                }
            }else {
                notifyResult(callback,false);
            }
        }
    }

    /**
     * Search results by kind. An empty value or a null context makes the call do nothing. Types 1,
     * 2 and 9 open directly in their own cases, while 3, 4 and 5 only set url, which the check
     * after the switch opens. Any other type does nothing.
     */
    public static void openSearchByType(Context context, int type, String value, String subType) {
        if(CommonUtils2.isEmptyString(value)||context==null){
            return;
        }
        String url ="";
        switch (type){
            case 1:
                openWebUrlIfValid(context,value);
                break;
            case 2:
                // Goes through runAfterLogin, which adds the restriction check keyed by
                // "boolean_enterprise_risk" on top of login.
                runAfterLogin(context, CommonUtils2.getEnterpriseRiskUrl(value), "boolean_enterprise_risk");
                break;
            case 3:
                url = CommonUtils2.getTrademarkUrl(value);
                break;
            case 4:
                url = CommonUtils2.getPatentDetailUrl(value);
                break;
            case 5:
                if(TextUtils.equals(subType,"software")){
                    url = CommonUtils2.getSoftwareCopyrightUrl(value);
                }else{
                    url = CommonUtils2.getWorkCopyrightUrl(value);
                }
                break;
            case 9:
                runAfterLogin(context, CommonUtils2.getBidDetailUrl(value), "business_quota_tender_search_detail");
                break;
            default:
                break;
        }
        // url stays empty for types 1, 2, 9 and unknown types, so only 3, 4 and 5 reach this call.
        // For example, type 4 with value "X" opens getPatentDetailUrl("X") as type 2 behind login.
        if(!CommonUtils2.isEmptyString(url)){
            openWeb(context,url,2,true);
        }

    }
    public static void openSearchPage(@NonNull Context context, int type, String keyword, String filter) {
        startSearchActivity(context, type, keyword, "", "", filter);
    }

    public static void openSearchWithHint(@NonNull Context context, int type, String keyword, String hint, String defaultHint) {
        startSearchActivity(context, type, keyword, hint, defaultHint, "");
    }

    /**
     * Always starts SearchActivity with type, keyword and both hints as extras. filter is optional
     * and is attached only when it parses.
     */
    public static void startSearchActivity(@NonNull Context context, int type, String keyword, String hint, String defaultHint, String filter) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("keyword", keyword);
        intent.putExtra("hint", hint);
        intent.putExtra("hint_default", defaultHint);
        if (!CommonUtils2.isEmptyString(filter)) {
            try {
                // The filter JSON is parsed into ContentDTO and attached as Serializable. A parse
                // failure is only printed, and the search still opens without a filter.
                SearchConditionInfo.ListDTO.ContentDTO searchFilter = JsonUtils.fromJson(filter, SearchConditionInfo.ListDTO.ContentDTO.class);
                intent.putExtra("filter", (Serializable) searchFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing for an empty apkUrl or a null context. After the storage permission request,
     * UpdateService starts only when every requested permission was granted.
     */
    public static void downloadApk(Context context, String apkUrl) {
        if (!TextUtils.isEmpty(apkUrl) && context != null) {
            PermissionType[] permissions = new PermissionType[] {
                    PermissionUtils.getStoragePermission()};
            PermissionUtils.requestPermissions(context, result -> {
                        if (result.isAllGranted()) {
                            Intent updateIntent = new Intent(context, UpdateService.class);
                            updateIntent.putExtra("apkUrl", apkUrl);
                            // From API 26 the platform limits background service starts, so
                            // startForegroundService is used there; the started service must then
                            // call startForeground promptly.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                context.startForegroundService(updateIntent);
                            } else {
                                context.startService(updateIntent);
                            }
                        }
                    },
                    context.getResources().getString(R.string.storage_permission_dialog_title_text),
                    context.getResources().getString(R.string.storage_permission_dialog_content_text),
                    permissions);
        }
    }

    /**
     * Type 0 opens the company page. Types 1 to 5 and 9 go to openSearchByType, and any other type
     * is ignored.
     */
    public static void openByType(Context context, String value, int type, String subType) {
        if (context == null) return;
        switch (type) {
            case 0:
                openEnterpriseDetailWithAction(context, value, 0);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
                openSearchByType(context, type, value, subType);
                break;
            default:
                break;

        }
    }

    /**
     * Does nothing for an empty filePath or a null context. Note that hasShortcut is sent as the
     * "show_feedback" extra.
     */
    public static void openPdfView(final Context context, final String title, final boolean hasShortcut, final boolean hasShare, final String filePath) {
        if (CommonUtils2.isEmptyString(filePath) || context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("file_path", filePath);
        intent.putExtra("show_feedback", hasShortcut);
        intent.putExtra("show_share", hasShare);
        intent.setClass(context, PdfViewActivity.class);
        context.startActivity(intent);
    }

    public static void launchThirdPartyApp(Context context, String packageKey){
        // getLaunchIntentForPackage returns null when the package has no launchable activity,
        // which covers the uninstalled case reported by the toast.
        Intent intent =context.getPackageManager().getLaunchIntentForPackage(appPackageMap.get(packageKey));
        if(intent==null){
            ToastUtils.showToast("启动的应用未安装");
        }else{
            try {
                context.startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * handleNativePage calls this with true when a page was started and false for a failed WebPage
     * parse, a missing host or an unknown page. Some pages never call it.
     */
    public interface ResultCallback {
        void onResult(boolean complete);
    }

    /**
     * Each case turns a scheme host plus optional extraData JSON into one screen or action. Only
     * the cases that call notifyResult answer the callback, and parse errors are printed rather
     * than thrown.
     */
    static void handleNativePage(final Context context, String nativePageName, String data, ResultCallback callback) {
        switch (nativePageName) {
            case "AllService":
                openMainActivity(context, 3);
                notifyResult(callback, true);
                break;
            case "EnterpriseDetailPage":
                // With data {"org_id":"A1","actionType":2}, the page opens with action 2 and index
                // 0. A missing org_id gives "", so nothing opens, yet the callback still reports
                // true.
                if (!CommonUtils2.isEmptyString(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String id = jsonObject.optString("org_id", "");
                        int action = jsonObject.optInt("actionType", 0);
                        int index = jsonObject.optInt("index", 0);
                        openEnterpriseDetailWithIndex(context, id, action, index);
                        notifyResult(callback, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "HighSearchFilterPage":
                openAdvancedFilter(context);
                break;
            case "AdvanceSearchResultPage":
                SearchConditionInfo.ListDTO.ContentDTO filter = null;
                String bizCode = null;
                try {
                    if (!CommonUtils2.isEmptyString(data)) {
                        // extraData cannot carry a raw '#', because that character would begin the
                        // URI fragment. The token "@shift3@" stands in for it and is restored
                        // before parsing.
                        HigherSearchData searchData = JsonUtils.fromJson(data.replaceAll("@shift3@","#"), HigherSearchData.class);
                        if (searchData != null) {
                            filter = searchData.getSearchFilter();
                            bizCode = searchData.getBizCode();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    startAdvancedSearchResult(context, filter,false,bizCode);
                }
                break;
            case "CommonSearchPage":
                String searchFilter = "";
                String wdKeyword = "";
                int tab = 0;
                try {
                    if (!CommonUtils2.isEmptyString(data)) {
                        JSONObject searchObj = new JSONObject(data);
                        tab = searchObj.optInt("searchType", 0);
                        // Turns the web page's searchType number into the tab index that
                        // SearchActivity expects, via SearchType.indexOfH5Type.
                        tab = SearchType.indexOfH5Type(tab);
                        wdKeyword = searchObj.optString("searchKeyWord", "");
                        searchFilter = searchObj.optString("searchFilter", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Opens the search page even when parsing fails, using the defaults of tab 0,
                    // an empty keyword and no filter.
                    openSearchPage(context, tab, wdKeyword, searchFilter);
                }
                break;
            case "ConfigPage":
                ConfigPageActivity.start(context);
                break;
            case "OpenWebViewPage":
                WebviewTestActivity.start(context);
                break;
            case "UserInfoPrivacyPage":
                PermissionSettingActivity.launch(context);
                notifyResult(callback, true);
                break;
            case "PushSettingsScreen":
                LoginHelper.requireLoginWithCallback(context, () -> {
                    PushSettingActivity.open(context, data);
                    return null;
                });
                break;
            case "DocDraftPage":
                openActivity(context, DocumentActivity.class, true);
                break;
            case "Toast":
                String toast = "";
                try {
                    if (!CommonUtils2.isEmptyString(data)) {
                        JSONObject toastJson = new JSONObject(data);
                        toast = toastJson.optString("message", "");
                        // Shown only when data is present. A data object without "message" still
                        // shows a toast, with empty text.
                        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "AboutUsPage":
                openActivity(context, AboutProductActivity.class, true);
                break;
            case "NotificationSetting":
                // Needs both data and a non-empty "type" field; without them the case does
                // nothing.
                try {
                    if (!CommonUtils2.isEmptyString(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        String type = jsonObject.optString("type", "");
                        if (context != null && !CommonUtils2.isEmptyString(type)) {
                            NotificationSettingActivity.start(context, type);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "LoginPage":
                openLogin(context);
                notifyResult(callback, true);
                break;
            case "PersonalCenterPage":
                openActivity(context, EditAccountActivity.class, true);
                break;
            // Both hosts share this path into WebActivity, not the system browser. The url and
            // shareUrl fields may carry "@shift3@" in place of '#'.
            case "WebPage":
            case "BrowserPage":
                String url = "";
                try {
                    if (!CommonUtils2.isEmptyString(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        url = jsonObject.optString("url", "");
                        if(!CommonUtils2.isEmptyString(url)&&url.contains("@shift3@")){
                            url = url.replaceAll("@shift3@","#");
                        }
                        int webViewTab = jsonObject.optInt("webViewDisplayStyle", 0);
                        String title = jsonObject.optString("title", "");

                        String navbarStr = jsonObject.optString("navbarData","");
                        // navbarData arrives as a nested JSON string and is parsed into
                        // NavbarData. Only JSONException is caught below.
                        NavbarData navbarData = JsonUtils.fromJson(navbarStr, NavbarData.class);
                        boolean alertNewsWindow = jsonObject.optBoolean("useShareDialog", false);
                        String shareTitle =jsonObject.optString("shareTitle","");
                        String shareImg =jsonObject.optString("shareIcon","");
                        String shareDesc =jsonObject.optString("shareDesc","");
                        String newsUrl = jsonObject.optString("shareUrl","");
                        if(!CommonUtils2.isEmptyString(newsUrl)&&newsUrl.contains("@shift3@")){
                            newsUrl = newsUrl.replaceAll("@shift3@","#");
                        }
                        ShareInfo shareInfo = null;
                        // With useShareDialog, share info is built with action type 0. It uses
                        // shareUrl when that is non-empty and the page url otherwise.
                        if(alertNewsWindow){
                            shareInfo = new ShareInfo();
                            shareInfo.setShare_action_type(0);
                            shareInfo.setShare_url(CommonUtils2.isEmptyString(newsUrl)?url:newsUrl);
                            shareInfo.setShare_title(shareTitle);
                            shareInfo.setShare_desc(shareDesc);
                            shareInfo.setShare_icon(shareImg);
                        }
                        // PDF links are first handled by DocumentOpener. The web view opens only
                        // when its callback reports result 1, and the callback is answered only
                        // then.
                        if(url.endsWith(".pdf") || url.endsWith(".PDF")){
                            final  String docUrl = url;
                            new DocumentOpener().openDoc(url, title, false, true, (result, downloadPath) -> {
                                if (result == 1) {
                                    openWebPageWithNavbar(context, docUrl, webViewTab, title, navbarData);
                                    notifyResult(callback, true);
                                }
                            });
                            // This break leaves the switch, so the member-center rewrite and the
                            // share handling below never apply to PDF links.
                            break;
                        }
                        String memberCenterUrl = AppNavigator.memberCenterUrl;
                        // Moves old member-center links to the new page. For example, base +
                        // "memberCenter/task" becomes base + "memberCenterNew/task". The second
                        // test stops a link that already holds "memberCenterNew" from being
                        // rewritten to "memberCenterNewNew", since it also contains the old
                        // prefix.
                        if(url.contains(memberCenterUrl) && !url.contains(memberCenterNewUrl)){
                            url = url.replace(memberCenterUrl, memberCenterNewUrl);
                        }
                        // shareInfo is non-null whenever alertNewsWindow is true, so this
                        // condition selects the share variant for those links.
                        if(alertNewsWindow&&shareInfo!=null){
                            WebViewUtils.openWebActivityWithShare(context,url,webViewTab,title,navbarData,shareInfo);
                        }else{
                            WebViewUtils.openWebActivity(context,url,webViewTab,title,navbarData);
                        }

                        notifyResult(callback, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed data object reports false. Empty data skips the whole block and
                    // reports nothing.
                    notifyResult(callback, false);
                }

                break;
            case "SettingsScreen":
                openActivity(context, SettingActivity.class, true);
                break;
            case "SelfScreen":
                openActivity(context, MyAttentionActivity.class, true);
                break;
            case "GroupSearchPage":
                // Empty data opens nothing. The parsed GroupSearchInfo goes straight to
                // GroupSearchActivity.launch.
                if (!CommonUtils2.isEmptyString(data)) {
                    GroupSearchActivity.launch(context, JsonUtils.fromJson(data, GroupSearchInfo.class));
                }

                break;
            case "EnterpriseSelectTab":
                if (!CommonUtils2.isEmptyString(data)) {
                    // Forwards data unchanged as a MessageEvent with code 13. The callback reports
                    // true once the event is posted.
                    EventBus.post(new MessageEvent(13, data));
                    notifyResult(callback, true);
                }
                break;
            case "ScrollToSearchTop":
                // Posts a MessageEvent with code 16 and no payload; it opens no screen and never
                // answers the callback.
                EventBus.post(new MessageEvent(16));
                break;
            case "EnterpriseAlert":
                // Dialog cases need a FragmentActivity context for its fragment manager; any other
                // context silently skips them.
                if (context instanceof FragmentActivity) {
                    if (!CommonUtils2.isEmptyString(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String orgId = jsonObject.optString("org_id");
                            int type = jsonObject.optInt("type");
                            FragmentActivity activity = (FragmentActivity) context;
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();

                            // Checks for an existing "enterpriseAlert" fragment before sending the
                            // request, so repeated schemes do not each start a popup request.
                            Fragment fragment = fragmentManager.findFragmentByTag("enterpriseAlert");
                            if (fragment == null) {
                                RequestApi.getInstance().requestEnterprisePopup(orgId, type, new SingleDataCallback<EnterpriseAlertInfo>() {
                                    @Override
                                    protected void onDataParsed(JSONObject root, EnterpriseAlertInfo result) {
                                        if (result != null) {
                                            // The check runs again after the asynchronous reply,
                                            // because another request may have shown the dialog
                                            // while this one was in flight.
                                            Fragment fragment = fragmentManager.findFragmentByTag("enterpriseAlert");
                                            if (fragment == null) {
                                                EnterpriseAlertDialog.newInstance(result).show(fragmentManager, "enterpriseAlert");
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case "WebDialog":
                if (context instanceof FragmentActivity) {
                    if (!CommonUtils2.isEmptyString(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String url1 = jsonObject.optString("url", "");
                            FragmentActivity activity = (FragmentActivity) context;
                            FragmentManager fm = activity.getSupportFragmentManager();
                            // Only one "webDialog" is shown at a time; a scheme that arrives while
                            // one is open is ignored.
                            Fragment dialogFragment = DialogFragmentUtils.findDialogFragment(fm, "webDialog");
                            if (dialogFragment == null) {
                                WebViewDialog dialog = WebViewDialog.newInstance(CommonUtils2.resolveFullUrl(url1));
                                dialog.show(fm, "webDialog");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case "ThirdApp":
                try {
                    if (!CommonUtils2.isEmptyString(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        // "param" must be one of the appPackageMap keys; launchThirdPartyApp
                        // resolves it to a package.
                        String packageKey = jsonObject.optString("param", "");
                        if (context != null && !TextUtils.isEmpty(packageKey)) {
                            launchThirdPartyApp(context, packageKey);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Home":
                openHome(context);
                notifyResult(callback, true);
                break;
            case "SavedConditionPage":
                // Defaults to 0, and the finally block opens the saved-condition screen with
                // whatever index was read, even after a parse failure.
                int index = 0;
                try {
                    if (!CommonUtils2.isEmptyString(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        index = jsonObject.optInt("index", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    openSavedConditionAt(context, index);
                }
                break;
            case "Alert":
                try {
                    if (context instanceof FragmentActivity) {
                        if (!CommonUtils2.isEmptyString(data)) {
                            JSONObject dataJson = new JSONObject(data);
                            String title = dataJson.optString("title");
                            String content = dataJson.optString("content");
                            String color = dataJson.optString("btn_color");
                            // optString returns "" for missing fields, so the dialog gets empty
                            // strings rather than nulls.
                            SchemeAlertDialog.newInstance(title, content, color).show(((FragmentActivity) context).getSupportFragmentManager(), "alert");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "BatchSearchPage":
                openActivity(context, BatchQueryActivity.class, true);
                break;
            case "NearbyCompanyPage":
                openNearbyCompany(context);
                break;
            case "openWXMiniProgram"://打开微信小程序
                try {
                    if (!CommonUtils2.isEmptyString(data)) {
                        // The data is parsed into MiniProgramData and handed to
                        // WechatHelper.launchMiniProgram. Any failure is only printed.
                        MiniProgramData miniProgramData = JsonUtils.fromJson(data, MiniProgramData.class);
                        WechatHelper.launchMiniProgram(miniProgramData);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                // Unknown hosts show the unsupported-page toast and report false.
                Toast.makeText(context, ResourceUtils.getString2(R.string.str_unsupported), Toast.LENGTH_SHORT).show();
                notifyResult(callback, false);
        }

    }

    /**
     * Does nothing for a null context. When permission is true, the start waits for
     * LoginHelper.requireLoginWithCallback; when false, it starts at once. The flag gates on
     * login, not on a runtime permission.
     */
    public static <T> void openActivity(Context context, Class<T> clazz, boolean permission) {
        if (context == null) {
            return;
        }
        if (permission) {
            LoginHelper.requireLoginWithCallback(context, () -> {
                context.startActivity(new Intent(context, clazz));
                return null;
            });
        } else {
            Intent intent = new Intent(context, clazz);
            context.startActivity(intent);
        }
    }

    public static void openAdvancedSearchResult(@NonNull Context context, SearchConditionInfo.ListDTO.ContentDTO filter, boolean isSaveFilter) {
        startAdvancedSearchResult(context, filter, isSaveFilter, null);
    }
    /**
     * The "filter" extra, the save flag and bizCode are attached only when filter is non-null, and
     * bizCode also needs to be non-empty. With a null filter the activity starts bare.
     */
    public static void startAdvancedSearchResult(@NonNull Context context, SearchConditionInfo.ListDTO.ContentDTO filter, boolean isSaveFilter, String bizCode) {
        Intent intent = new Intent(context, AdvancedSearchResultActivity.class);
        if (filter != null) {
            intent.putExtra("filter", filter);
            intent.putExtra("advanced_filter_is_save", isSaveFilter);
            if(!CommonUtils2.isEmptyString(bizCode)){
                intent.putExtra("advanced_biz_code",bizCode);
            }
        }
        context.startActivity(intent);
    }

    /**
     * Does nothing for a null context. The filter screen opens behind the login gate.
     */
    public static void openAdvancedFilter(Context context) {
        if (context != null) {
            openActivity(context, AdvancedFilterActivity.class, true);
        }
    }



    /**
     * Does nothing for an empty intentUri or a null context. Otherwise the URI is offered with
     * ACTION_VIEW to whatever app handles it.
     */
    public static void openExternalUri(Context context, String intentUri) {
        if(!TextUtils.isEmpty(intentUri)&&context!=null){
            try {
                Uri gdmeta = Uri.parse(intentUri);
                Intent intent = new Intent();
                intent.setData(gdmeta);
                intent.setAction(Intent.ACTION_VIEW);
                // If no installed app resolves the URI, a toast asks the user to install one, and
                // no exception is raised.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                } else {
                    ToastUtils.showToast("您未安装可打开的应用,请安装后重试");
                }
            }catch (Exception e){
                ToastUtils.showToast("您未安装可打开的应用,请安装后重试");
            }


        }
    }

    // ---- the names callers use under ActivityRouter, ActivityNavigator and SchemeJumper ----

    /** Opens the feedback page, about the given subject when there is one. */
    public static void toFeedback(Context context, ShareInfo info) {
        shareInfo(context, info);
    }

    /**
     * Same as toFeedback.
     */
    public static void startFeedback(Context context, ShareInfo info) {
        shareInfo(context, info);
    }

    /** Opens what a visit record points at: a company, or a search of its type. */
    public static void startVisitDetail(Context context, String id, int type, String subType) {
        openByType(context, id, type, subType);
    }

    public static void startPersonDetail(Context context, String personId) {
        openWebUrlIfValid(context, personId);
    }

    public static void openPersonDetail(Context context, String personId) {
        openWebUrlIfValid(context, personId);
    }

    public static void startCompanyDetail(Context context, String orgId) {
        openEnterpriseDetail(context, orgId);
    }

    public static void openCompanyDetail(Context context, String orgId) {
        openEnterpriseDetail(context, orgId);
    }

    public static void openOrgDetail(Context context, String orgId) {
        openEnterpriseDetail(context, orgId);
    }

    public static void jump(Context context, String scheme) {
        openScheme(context, scheme);
    }

    public static void jumpScheme(Context context, String scheme) {
        openScheme(context, scheme);
    }

    public static void jumpByScheme(Context context, String scheme) {
        openScheme(context, scheme);
    }

    /** Opens a scheme that waited for the app to come up, from the top screen. */
    public static void jumpPending(String scheme) {
        // Uses the top activity from ActivityHelper as the context. Nothing happens when there is
        // no activity or when the scheme is empty.
        Activity top = ActivityHelper.getTopActivity();
        if (top != null && !CommonUtils2.isEmpty(scheme)) {
            openScheme(top, scheme);
        }
    }

    /** Opens the url in the system browser. */
    public static void openBrowser(Context context, String url) {
        CommonUtils2.openLink(context, url);
    }

    public static void openLink(Context context, String url) {
        CommonUtils2.openLink(context, url);
    }

    public static void goToHomePage(Context context) {
        openHome(context);
    }

    public static void jumpToPage(Context context, String url, int type) {
        openUrlWithType(context, url, type);
    }

    public static void navigate(Context context, String url, int type, boolean needLogin) {
        openWeb(context, url, type, needLogin);
    }

    public static void openWebPage(Context context, String url, int type, boolean needLogin) {
        openWeb(context, url, type, needLogin);
    }

    /**
     * This overload takes a title instead of a web type, and opens as type 0 through
     * openWebPageWithParams.
     */
    public static void openWebPage(Context context, String url, String title, boolean needLogin) {
        openWebPageWithParams(context, url, title, needLogin);
    }

    public static void openWebPageWithTitle(Context context, String url, int type, String title, NavbarData navbarData) {
        openWebPageWithNavbar(context, url, type, title, navbarData);
    }

    public static void openSearch(Context context, int type, String keyword, String hint, String defaultHint) {
        openSearchWithHint(context, type, keyword, hint, defaultHint);
    }

    /**
     * Same contract as openActivity: permission true means the start waits for login.
     */
    public static <T> void startActivity(Context context, Class<T> clazz, boolean permission) {
        openActivity(context, clazz, permission);
    }
}
