/*
 * Builds the JSON payloads that the assistant web page receives. buildInitParams gathers user
 * state, device and configuration values for page initialisation. buildMessage fills the content
 * of lifecycle and entry-scene messages and then wraps them with AimeManager.wrapMessage. Both use
 * buildFeatureSwitch, whose flags depend on ActionDispatcher.isEnabled() and on whether the bean
 * is marked as home tab. The stored vaMessageBean affects only buildInitParams, so
 * setVaMessageBean must be called before it for the entry scene and home-tab switches to appear.
 */
package com.evtanix.yuqing.view.aime;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.logging.LogApplication;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ConfigHolder;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.evtanix.yuqing.view.aime.bean.VAMessageBean;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class InitParamsBuilder {
    
    /**
     * Context for buildInitParams only; buildMessage takes its bean as an argument and ignores
     * this field.
     */
    private VAMessageBean vaMessageBean;

    @NonNull
    private JSONObject buildFeatureSwitch(@Nullable VAMessageBean vaMessageBean) throws JSONException {
        boolean enabled = ActionDispatcher.isEnabled();
        boolean homeTab = vaMessageBean != null && vaMessageBean.isHomeTab();
        JSONObject featureSwitch = new JSONObject();
        // AiDocs 比较特殊, 不受 Toggle 影响
        featureSwitch.putOpt("canUseAiDoc", true);
        // 如果插件关闭, 除了首页, 其余小对话的能力都关闭
        featureSwitch.putOpt("canUseAime", enabled || homeTab);
        // 财报解析
        featureSwitch.putOpt("canUseEarningsReportAnalysis", enabled || homeTab);
        // 大事件解盘
        featureSwitch.putOpt("canUseEventInterpretation", enabled || homeTab);

        return featureSwitch;
    }
    
    private void putType(JSONObject params, @NonNull VAMessageBean vaBean) throws JSONException {
        params.put("type", vaBean.getType());
    }
    
    private void putEntryInfo(JSONObject params, @NonNull VAMessageBean vaBean) throws JSONException {
        params.put("entryScene", vaBean.getEntryScene());
        params.put("bzJson", vaBean.getBzJson());
        params.put("featureSwitchInfo", buildFeatureSwitch(vaBean));
    }
    
    /**
     * A null bean returns a bare empty object rather than a wrapped message, so the caller gets no
     * operation field in that case.
     */
    public JSONObject buildMessage(VAMessageBean vaMessageBean) {
        JSONObject params = new JSONObject();
        if (vaMessageBean == null) {
            return params;
        }
        String operation = vaMessageBean.getOperation();
        try {
            // requireNonNull throws NullPointerException for a bean without an operation, and the
            // JSONException catch does not cover it. Any operation other than these two is sent
            // with only the extra params.
            switch (Objects.requireNonNull(operation)) {
                case "pageLifeCycle":
                    putType(params, vaMessageBean);
                    break;
                case "updateInitComeFrom":
                    putEntryInfo(params, vaMessageBean);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also runs after a JSONException, so a partly filled params object is still wrapped and
        // returned.
        addExtraParams(params);
        return AimeManager.wrapMessage(operation, params);
    }

    /**
     * 构建初始化参数
     */
    @Nullable
    public JSONObject buildInitParams() {
        JSONObject params = new JSONObject();
        try {
            String userId = UserSession.getUserId();
            String nickname = getNickname();
            // VIP status is the negation of common membership.
            boolean isVip = !UserSession.isCommonMember();
            boolean isLogin = LoginHelper.isLoggedIn();

            params.put("userid", userId);
            params.put("username", nickname); // 用户名称
            params.put("isvip", isVip); // 是否为VIP用户，true 表示VIP
            params.put("isLogin", isLogin); // 是否已登录
            params.put("nickname", nickname);

            // 应用包名
            String packageName = LogApplication.getAppContext().getPackageName();
            params.put("pagename", packageName);

            // 手机系统版本号
            params.put("build_version", Build.VERSION.SDK_INT);

            // 首次点击语音的入口
            params.put("firstInputType", "");

            // 是否强制初始化
            params.put("forceInit", true);

            // 是否展示分享图表
            params.put("showShareFlag", false);

            // 首页是否需要搜索词
            params.put("query", "");

            // 首页首条消息
            params.put("firstPageInfo", "");

            params.put("datajson", "");

            params.put("targetPage", "");

            params.put("targetPage", "");

            // 大模型模式
            params.put("modelName", "");

            // 首页来源
            params.put("voiceSettingComeFrom", "");

            params.put("titan", "0");
            params.put("isSupportSubView", true);
            // 设置 source
            params.put("source", "ths_ifind_homepage");
            // 设置客户端类型
            params.put("platform", "android");
            
            params.put("va_robot_url", getAssistantUrl());
            
            // Entry scene and bzJson are added only when a bean with a non-null entry scene was
            // set beforehand.
            if (this.vaMessageBean != null && this.vaMessageBean.getEntryScene() != null) {
                params.put("entryScene", this.vaMessageBean.getEntryScene());
                params.put("bzJson", this.vaMessageBean.getBzJson());
            }

            // 功能开关配置信息
            params.put("featureSwitchInfo", buildFeatureSwitch(this.vaMessageBean));

            // The status bar height of the top activity is converted from pixels to dp; when no
            // activity is on top, the key is left out.
            if (ActivityHelper.getTopActivity() != null) {
                params.put("statusBarHeight", ScreenUtils.px2dp(MainApplication.getApplication(),
                    SystemBarUtils.getStatusBarHeight(ActivityHelper.getTopActivity())));
            }
            // 是否支持输入框临时文件上传功能
            params.putOpt("isSupportInputUpload", true);

            // 是否支持查看自选股功能
            params.putOpt("canUseSelfStockAction", false);

            addExtraParams(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException stops filling at the failing key, but the partly filled object is still
        // returned.
        return params;
    }

    /**
     * Once configuration is loaded and ConfigManager reports the release server, a fixed assistant
     * page is used; otherwise the bot URL from ConfigHolder is resolved to a full address.
     */
    public String getAssistantUrl() {
        if (ConfigHolder.configLoaded && ConfigManager.isReleaseServer()) {
            return "https://plugin-test.app.example/static/assistant-mobile/index.html#/";
        }
        return CommonUtils2.resolveFullUrl(ConfigHolder.getBotUrl());
    }

    private void addExtraParams(JSONObject params) {
    }

    private String getNickname() {
        return "";
    }

    public void setVaMessageBean(VAMessageBean vaMessageBean) {
        this.vaMessageBean = vaMessageBean;
    }
}
