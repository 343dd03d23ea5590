package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.InnerMemberRestriction;
import com.evtanix.yuqing.bean.MemberRestriction;
import com.evtanix.yuqing.constants.RnBasicContants;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.myhttp.HttpHandlerImpl;
import com.evtanix.yuqing.myhttp.MyHttpMgr;
import com.evtanix.yuqing.myhttp.Server;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.user.LoginUserManager;
import com.evtanix.yuqing.view.activity.EnterpriseDetailActivity;
import com.evtanix.yuqing.view.activity.MainActivity;
import com.evtanix.yuqing.view.activity.NativeMainActivity;
import com.evtanix.yuqing.view.activity.PermissionSettingActivity;
import com.evtanix.yuqing.view.activity.QuickSearchActivity;
import com.evtanix.yuqing.view.activity.WebActivity;
import com.evtanix.yuqing.view.dialog.SchemeAlertDialog;
import com.evtanix.yuqing.view.dialog.vip.VipDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class Activities {
    /**
     * These URLs are concatenated once, when the class initialises, from whatever
     * Server.getH5Url() returns at that moment.
     */
    public static final String EXPORT_RECORDS = Server.getH5Url() + "exportModule/exportCenter";
    public static final String SEARCH_RELATION = Server.getH5Url() + "search/relationship/display?reset=true";
    public static final String SMART_ATTRACT_INVESTMENT = Server.getH5Url() + "attractInv";
    public static final String ENTERPRISE_BIG_DATA = Server.getH5Url() + "bigData";
    public static final String ENTERPRISE_MEMBER_CENTER = Server.getH5Url() + "memberCenter";
    public static final String SEARCH_DATA = Server.getH5Url() + "dataMarket/search";

    public static void startSchemePage(Context context, String url) {
        // With no callback, the success or failure of routing is not reported.
        startSchemePage(context, url, null);
    }
    /**
     * 为避免重复点击，阻塞重复点击。使用此变量标识。
     */
    public static boolean isBlockingByLimitType = false;

    /**
     * 通用路由类，作为RN路由跳转到Native的统一入口，
     * RN传入scheme code 及extraData
     * url = "kuaicha://" + PAGE_NAME +"?accessLimit="+ACCESS_LIMIT +"&extraData=" + EXTRA_DATA
     */
    public static void startSchemePage(Context context, String url, ActivityResultCallBack callBack) {
        Logger.getLogger().d("Activities", "startSchemePage->" + url);
        // An empty URL, or one arriving while a restriction check is running, is dropped without
        // calling the callback.
        if (TextUtils.isEmpty(url) || isBlockingByLimitType){
            return;
        }
        Uri uri = Uri.parse(url);

        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        // Any scheme other than kuaicha, or none, is ignored, and the callback is not called.
        if (scheme != null && scheme.equals("kuaicha")) {
            String pageName = uri.getHost();
            String extraData = uri.getQueryParameter("extraData");
            String accessLimit = uri.getQueryParameter("accessLimit");


            //自有后台获取该code对应的相关会员信息
            String limitType = uri.getQueryParameter("limitType");
            String dataId = uri.getQueryParameter("dataId");
            Logger.getLogger().d("Activities", "startSchemePage->pageName->" +
                    pageName + " extraData->" + extraData
                    + " accessLimit->" + accessLimit
                    + " limitType->" + limitType
                    + " dataId->" + dataId);
            if (TextUtils.isEmpty(pageName)) {
                callBackFinish(callBack, false);
                return;
            }

            // Gold VIPs, and URLs without limitType, skip the server check and route directly.
            if (limitType != null && !LoginUserManager.Instance().getIsGoldVip()) {
                //非黄金会员，请求接口判断是否受限
                if (checkLoginStatus(context)) return;

                // limitType and dataId are sent to the server, and the outcome decides between the
                // VIP dialog and normal routing.
                MyHttpMgr.Instance().getMemberRestricted(limitType, dataId, new HttpHandlerImpl<MemberRestriction>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Setting the flag on start makes startSchemePage drop every new scheme
                        // URL until the request finishes.
                        isBlockingByLimitType = true;
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // Clearing the flag 200 ms after finish also swallows taps that land just
                        // after the response.
                        GlobalHandler.postDelay(()-> {
                            isBlockingByLimitType = false;
                        }, 200L);
                    }

                    @Override
                    protected void onSuccess(JSONObject response, MemberRestriction data) {
                        // 1. 受限
                        // 2. 非受限
                        if (data.getRestricted()) {
                            // getRestriction may be null, in which case the limit stays 0.
                            InnerMemberRestriction memberRestriction = data.getRestriction();
                            //弹出充值框
                            int amount = 0;
                            if (memberRestriction != null) {
                                amount = memberRestriction.getQuery_limit();
                            }

                            // The dialog needs a FragmentManager, taken from the passed context or
                            // else from the currently resumed activity when either is a
                            // FragmentActivity.
                            FragmentActivity activity = null;
                            if (context instanceof FragmentActivity) {
                                activity = (FragmentActivity) context;
                            } else {
                                if (YQUtils.getResumedActivity() instanceof FragmentActivity) {
                                    activity = (FragmentActivity) YQUtils.getResumedActivity();
                                }
                            }

                            // When the dialog is shown, the target page is not opened and the
                            // callback is not invoked.
                            if (activity != null) {
                                VipDialog.newInstance(null, limitType, null).show(
                                        activity.getSupportFragmentManager(), "vipDialog" + limitType);
                            } else {
                                // With no FragmentActivity to host the dialog, the page opens
                                // despite the restriction.
                                route(context, accessLimit, pageName, extraData, callBack);
                            }
                        } else {
                            route(context, accessLimit, pageName, extraData, callBack);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        super.onFailure(statusCode, message);
                        // A failed restriction request opens the page as if access were
                        // unrestricted.
                        route(context, accessLimit, pageName, extraData, callBack);
                    }
                });
            } else {
                route(context, accessLimit, pageName, extraData, callBack);
            }
        }
    }

    /**
     * Performs the actual launch for a page name that is already known to be non-empty. Each
     * supported case reports the outcome through callBackFinish where the code calls it, while
     * some paths end without any report.
     */
    private static void route(Context context, String accessLimit, String pageName, String extraData, ActivityResultCallBack callBack) {


        // Only the exact value "1" requires login; null or any other value lets guests through.
        if (accessLimit != null && accessLimit.equals("1")) {//1为需要登录
            //登录判断
            if (checkLoginStatus(context)) return;
        }
        switch (pageName) {
            // 外链网站
            case "BrowserPage":
            case "WebPage":
                // Empty extraData makes both web cases do nothing and skips the callback.
                if (!YqCommonUtils.isEmpty(extraData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraData);
                        String url = jsonObject.optString("url", "");
                        int webViewDisplayStyle = jsonObject.optInt("webViewDisplayStyle", 0);
                        int errorViewType = jsonObject.optInt("errorViewType", 0);
                        String title = jsonObject.optString("title", "");
                        //根据url类型，判断是否进行下载。
                        if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                            //走下载本地预览。
                            new DocUtils().openDoc(url, (processFlag, status) -> {
                                // The web page opens, and success is reported, only when the
                                // document helper passes processFlag 1; other flags end silently.
                                if (processFlag == 1) {
                                    startNativeWebActivity(context, url, webViewDisplayStyle, errorViewType, title);
                                    callBackFinish(callBack, true);
                                }
                            });
                        } else {
                            // Non-PDF URLs open immediately in the in-app WebActivity with the
                            // style, error type and title from extraData.
                            startNativeWebActivity(context, url, webViewDisplayStyle, errorViewType, title);
                            callBackFinish(callBack, true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed extraData JSON reports false.
                        callBackFinish(callBack, false);
                    }
                }
                break;
            case "SelfScreen":
            case "SavedConditionPage":
            case "MyMessagePage":
            case "CommonSearchPage":
            case "NearbyCompanyPage":
            case "HighSearchFilterPage":
            case "ChengxinListPage":
            case "TaskCenterPage":
            case "PhoneAssistantHomePage":
            case "BusinessCardListPage":
            case "PushSettingsScreen":
            case "SettingsScreen":
            case "ScanLoginResultPage":
            case "VipIntroductionPage":
            case "PersonalCenterPage":
            case "ExchangeVipPage":
            case "AboutUsPage":
                // These static fields carry the raw extraData and page name to the RN side before
                // MainActivity is started.
                RnBasicContants.RnBasicInfo = extraData;
                RnBasicContants.RnBasicPageName = pageName;
                startRnPage(context, MainActivity.class);
                callBackFinish(callBack, true);
                break;
            // Success is reported even when org_id is missing, since startEnterPriseDetailPage
            // then starts nothing; bad JSON reports nothing.
            case "EnterpriseDetailPage":
                if (!YqCommonUtils.isEmpty(extraData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraData);
                        String orgId = jsonObject.optString("org_id", "");
                        startEnterPriseDetailPage(context, orgId);
                        callBackFinish(callBack, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "Toast":
                try {
                    // A null extraData becomes "", which fails to parse, so no toast is shown;
                    // Toast and Alert never call the callback.
                    JSONObject jsonObject = new JSONObject(extraData == null ? "" : extraData);
                    String msg = jsonObject.optString("message");
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Alert":
                // Alerts need a FragmentManager, so from a non-FragmentActivity context nothing is
                // shown.
                if (context instanceof FragmentActivity) {
                    try {
                        JSONObject jsonObject = new JSONObject(extraData == null ? "" : extraData);
                        String title = jsonObject.optString("title");
                        String content = jsonObject.optString("content");
                        SchemeAlertDialog.newInstance(title, content, null).show(((FragmentActivity) context).getSupportFragmentManager(), "alert");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "VARobotPage":
                Intent intent = new Intent(context, QuickSearchActivity.class);
                context.startActivity(intent);
                callBackFinish(callBack, true);
                break;
            //返回主界面
            case "Home":
                // Home opens NativeMainActivity at position 0.
                startMainActivity(context);
                callBackFinish(callBack, true);
                break;
            // 用户登录
            case "LoginPage":
                // This reports true even if startRnLoginPage does nothing because a login page is
                // already flagged as showing.
                startRnLoginPage(context);
                callBackFinish(callBack, true);

                break;
            //跳转权限界面
            case "UserInfoPrivacyPage":
                PermissionSettingActivity.launch(context);
                callBackFinish(callBack, true);
                break;
            //其余情况,Toast
            default:
                // Unknown page names show the unsupported message and report false.
                Toast.makeText(context, YuQingExtKt.getStringFromRes(R.string.str_unsupported), Toast.LENGTH_SHORT).show();
                callBackFinish(callBack, false);
                break;

        }
    }

    /**
     * 检查是否登录，未登录时打开登录页
     */
    private static boolean checkLoginStatus(Context context) {
        // the RN pages' login (LoginUserManager) or the app's native sign-in (LoginHelper)
        if (!LoginUserManager.Instance().isLogined() && !LoginHelper.isLoggedIn()) {
            // Only when both login sources report logged out is the login page opened; true tells
            // the caller to stop.
            startRnLoginPage(context);
            return true;
        }
        return false;
    }

    public static void startRnPage(Context context, Class<? extends Activity> page) {
        // A null context is ignored silently.
        if (context != null) {
            Intent intent = new Intent(context, page);
            context.startActivity(intent);
        }
    }


    /**
     * Only LoginUserManager is checked here, not LoginHelper. With key abc and sType 2,
     * RnBasicInfo becomes {"searchKeyWord":"abc","searchType":2}, and an empty key leaves
     * searchKeyWord out.
     */
    public static void startRnCommonSearchPage(Context context, String key, int sType, boolean needLogin) {

        if (needLogin) {
            //登录判断
            if (!LoginUserManager.Instance().isLogined()) {
                startRnLoginPage(context);
                return;
            }
        }

        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(key)) {
                params.put("searchKeyWord", key);
            }
            params.put("searchType", sType);
            RnBasicContants.RnBasicInfo = params.toString();
        } catch (JSONException e) {
            // If building the JSON fails, the search page still opens with empty data.
            RnBasicContants.RnBasicInfo = "";
            e.printStackTrace();
        }

        RnBasicContants.RnBasicPageName = "CommonSearchPage";
        startRnPage(context, MainActivity.class);
    }

    /**
     * 打开登录页界面。
     */
    public static void startRnLoginPage(Context context) {
        startRnLoginPage(context, "");
    }

    public static void startRnLoginPage(Context context, @NonNull String loginAction) {
        // The flag is set before the page opens, so repeated calls while it stays true open no
        // second login page.
        if (!RnBasicContants.RnShowLoginPage) {
            RnBasicContants.RnShowLoginPage = true;
            RnBasicContants.RnBasicInfo = loginAction;
            RnBasicContants.RnBasicPageName = "LoginPage";
            startRnPage(context, MainActivity.class);
        }
    }

    public static String getRnWebviewBase() {
        return Server.getBaseUrl();
    }

    public static String getSchemlString(String name, String limit, String extra) {
        String temp = "kuaicha://" + name + "?accessLimit=" + limit;
        if (!TextUtils.isEmpty(extra)) {
            temp = temp + "&extraData=" + Uri.encode(extra);
        }
        Logger.getLogger().d("Activities", "getSchemlString: " + Uri.parse(temp).toString());
        return Uri.parse(temp).toString();
    }


    /**
     * 打开企业详情
     *
     * @param orgId   orgId企业id
     */
    public static void startEnterPriseDetailPage(Context context, String orgId) {
        // An empty orgId starts nothing.
        if (!YqCommonUtils.isEmpty(orgId)) {
            Intent intent = new Intent(context, EnterpriseDetailActivity.class);
            intent.putExtra("org_id", orgId);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转主页
     */
    public static void startMainActivity(Context context) {
        startMainActivity(context, 0);
    }

    /**
     * 跳转主页
     *
     * @param position 需要显示的fragment
     */
    public static void startMainActivity(Context context, int position) {
        if (context != null) {
            Intent intent = new Intent(context, NativeMainActivity.class);
            // position selects which fragment NativeMainActivity shows.
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转系统浏览器
     */
    public static void startBrowserWeb(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (context != null) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            // resolveActivity checks that some app can handle the URI first; otherwise a toast is
            // shown instead of starting.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "您未安装可打开的应用,请安装后重试", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 跳转到应用市场
     */
    public static void startMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK allows starting from a non-Activity context, and a missing market app is caught
        // below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "您未安装可打开的应用,请安装后重试", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startNativeWebActivity(Context context, String url, boolean needLogin) {
        // The overloads below fill unset values with -1 for style and error type, "" for title,
        // false for needLogin and "" for screenShotName.
        startNativeWebActivity(context, url, -1, -1, "", needLogin);
    }

    public static void startNativeWebActivity(Context context, String url, String titleValue, boolean needLogin) {
        startNativeWebActivity(context, url, -1, -1, titleValue, needLogin);
    }

    public static void startNativeWebActivity(Context context, String url, int webViewDisplayStyle, boolean needLogin) {
        startNativeWebActivity(context, url, webViewDisplayStyle, -1, "", needLogin);
    }

    public static void startNativeWebActivity(Context context, String url, int webViewDisplayStyle, int errorViewType, String titleValue) {
        startNativeWebActivity(context, url, webViewDisplayStyle, errorViewType, titleValue, false);
    }

    public static void startNativeWebActivity(Context context, String url, int webViewDisplayStyle, int errorViewType, String titleValue, boolean needLogin) {
        startNativeWebActivity(context, url, webViewDisplayStyle, errorViewType, titleValue, needLogin, "");
    }

    public static void startNativeWebActivity(Context context, String url, int webViewDisplayStyle, int errorViewType, String titleValue, boolean needLogin, String screenShotName) {
        // An empty URL or a null context ends the call before any login check.
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }

        //需要登录判断
        if (needLogin) {
            //登录判断
            if (!LoginUserManager.Instance().isLogined()) {
                // Only LoginUserManager decides login here, so a user signed in only through
                // LoginHelper is sent to the login page.
                startRnLoginPage(context);
                return;
            }
        }

        // The URL is first passed through YqCommonUtils.appendYQUrl, and WebActivity receives that
        // result.
        String concatUrl = YqCommonUtils.appendYQUrl(url);
        WebActivity.start(context, concatUrl, webViewDisplayStyle, titleValue, null, null, null, null);
    }

    /**
     * 根据标识，回调是否完成路由跳转。
     */
    public static void callBackFinish(ActivityResultCallBack callBack, boolean isOk) {
        // A null callback is allowed and simply skipped.
        if (callBack != null) {
            callBack.startFinish(isOk);
        }
    }

    /**
     * Receives true when routing started the target screen, and false when the page name or its
     * data could not be handled.
     */
    public interface ActivityResultCallBack {
        void startFinish(boolean isOk);
    }
}
