/*
 * Holds the logged-in user, membership data and profile info as static state, and also stores the
 * login user as JSON under file key yq_sp_info, key user. getLoginUser loads from that store on
 * demand and caches the result; setLoginUser updates the cache and the store together, and
 * clearSession resets all three fields. Every membership query is derived from memberData's grade,
 * which defaults to the common grade. clearUserData copies the login user's id and name into
 * tracking, push and userInfo and then starts config monitors; checkNewUserTask chains two
 * requests for new users.
 */
package com.evtanix.yuqing.login;

import android.content.Context;

import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.user.LoginUser;
import com.evtanix.yuqing.bean.user.MemberData;
import com.evtanix.yuqing.bean.user.MemberGrade;
import com.evtanix.yuqing.bean.user.TaskData;
import com.evtanix.yuqing.bean.user.UserInfo;
import com.evtanix.yuqing.bean.user.VipData;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * 用户会话管理类
 * 负责管理用户的登录状态、会话信息和用户信息
 */
public final class UserSession {

    public static final UserSession INSTANCE = new UserSession();

    public static  boolean enabled = true;

    /**
     * In-memory copy of the stored user. Null means either not loaded yet or logged out, so
     * getLoginUser tries storage again.
     */
    private static LoginUser loginUser;

    private static MemberData memberData;

    /**
     * Public and mutable; syncUserInfo creates it when missing and fills its empty nickname and
     * account fields.
     */
    public static UserInfo userInfo;

    private UserSession() {

    }

    /**
     * 清理会话数据
     * 在用户退出登录时调用
     */
    public static final void clearSession() {
        // Goes through setLoginUser so that the stored entry is overwritten as well as the cache.
        setLoginUser(null);
        userInfo = null;
        memberData = null;
    }

    /**
     *
     * 获取会员到期时间
     */
    public static final String getMemberExpireDate() {
        // Returns "" when there is no member data, no expire time, or the formatter returns null;
        // otherwise the expire number goes to DateUtils.formatDate as a long.
        MemberData data = memberData;
        String expireTime = "";
        if (data != null) {
            Number expire = data.getExpire_time();
            if (expire != null) {
                String formatted = DateUtils.formatDate(expire.longValue());
                if (formatted != null) {
                    expireTime = formatted;
                }
            }
        }
        return expireTime;
    }

    /**
     * 获取会员等级
     */
    public static final String getMemberGrade() {
        // Missing member data and a null grade both count as the common grade.
        String info = memberData == null ? null : memberData.getGrade();
        return info == null ? MemberGrade.COMMON.getValue() : info;
    }

    /**
     * 判断是否是普通会员
     */
    public static final boolean isCommonMember() {
        // Any grade other than VIP or SVIP, including an unknown string, is treated as common.
        return !Intrinsics.areEqual(getMemberGrade(), MemberGrade.VIP.getValue()) && !Intrinsics.areEqual(getMemberGrade(), MemberGrade.SVIP.getValue());
    }

    /**
     * 判断是否是 SVIP 会员
     */
    public static final boolean isSvipMember() {
        return Intrinsics.areEqual(getMemberGrade(), MemberGrade.SVIP.getValue());
    }

    /**
     * 判断是否是 VIP 会员
     */
    public static final boolean isVipMember() {
        return Intrinsics.areEqual(getMemberGrade(), MemberGrade.VIP.getValue());
    }

    /**
     * 获取登录用户信息
     * @return 保存的登录用户对象
     */
    public static final LoginUser getLoginUser() {
        // Loads only while the cache is null. If loading yields null, the cache stays null and the
        // next call reads storage again.
        if (loginUser == null) {
            loginUser = INSTANCE.loadLoginUser();
        }
        return loginUser;
    }

    private final LoginUser loadLoginUser() {
        LoginUser user = JsonUtils.fromJson(SpUtils.getString("yq_sp_info", "user"), LoginUser.class);
        return user;
    }

    /**
     * 获取用户ID
     * @return 用户唯一标识ID，如果用户未登录则返回null
     */
    public static final String getUserId() {
        LoginUser user = getLoginUser();
        return user == null ? null : user.getUserId();
    }

    /**
     * 同步用户信息并初始化配置监听
     */
    public static final void clearUserData() {
        // Copies id and name from the stored login user into tracking, push and profile fields,
        // then starts the config monitors even when no user is stored.
        INSTANCE.syncUserInfo();
        //加载监听器
        ConfigManager.INSTANCE.initMonitors();
    }

    private final void syncUserInfo() {
        LoginUser user = getLoginUser();
        if (user != null) {
            // An empty id is not sent to tracking or push.
            if(!CommonUtils2.isEmpty(user.getUserId())){
                //设置全局 UserId 用于 数据上报
                EventTracker.setUserId(user.getUserId());
                PushUtils.saveUserId(user.getUserId());
            }
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            UserInfo current = UserSession.userInfo;
            CharSequence nickname = current == null ? null : current.getNickname();
            // Existing values are kept, and the user name is copied only into empty fields. With
            // nickname "foo" and user name "bar", the nickname stays "foo" while an empty account
            // becomes "bar".
            if (nickname == null || nickname.length() == 0) {
                CharSequence username = user.getUserName();
                if (username != null && username.length() != 0) {
                    UserInfo info = UserSession.userInfo;
                    if (info != null) {
                        info.setNickname(user.getUserName());
                    }
                }
            }
            UserInfo currentInfo = UserSession.userInfo;
            CharSequence account = currentInfo == null ? null : currentInfo.getAccount();
            if (account == null || account.length() == 0) {
                CharSequence accountN = user.getUserName();
                if (accountN != null && accountN.length() != 0) {
                    UserInfo info = UserSession.userInfo;
                    if (info != null) {
                        info.setAccount(user.getUserName());
                    }
                }
            }
        }
    }

    /**
     * 保存登录用户信息
     * @param user 需要保存的登录用户信息
     */
    private final void saveLoginUser(LoginUser user) {
        String json = JsonUtils.toJson(user);
        SpUtils.putString("yq_sp_info", "user", json);
    }

    /**
     * 设置登录用户信息
     */
    public static final void setLoginUser(LoginUser user) {
        // Cache and store change together; passing null clears both, so isLoggedIn turns false.
        loginUser = user;
        INSTANCE.saveLoginUser(user);
    }

    public final MemberData getMemberData() {
        return memberData;
    }

    public final void setMemberData(MemberData data) {
        memberData = data;
    }

    /**
     * 校验新人任务是否完成；未完成就去完成
     * @param context 上下文
     */
    public static final void checkNewUserTask(Context context) {
        // Does nothing unless isLoggedIn is true.
        if (LoginHelper.isLoggedIn()) {
            RequestApi.getInstance().accomplishTask("NEW_USER", new SingleDataCallback<TaskData>() {
                @Override
                protected void onDataParsed(JSONObject jSONObject, TaskData taskData) {
                    // Only an explicit TRUE for is_app_new triggers the retention request; null
                    // data or a null flag skips it.
                    if (taskData != null ? Intrinsics.areEqual(taskData.is_app_new(), Boolean.TRUE) : false) {
                        RequestApi.getInstance().receiveRetentionActivity(new SingleDataCallback<VipData>() {
                            @Override
                            protected void onDataParsed(JSONObject jSONObject, VipData vipData) {
                                if (vipData != null) {
                                    Number days_changed = vipData.getDays_changed();
                                    if (days_changed != null) {
                                        // intValue truncates days_changed to an int, which is
                                        // stored under vip_days_changed; a null value leaves the
                                        // old stored number.
                                        SpUtils.putInt("yq_sp_info", "vip_days_changed", days_changed.intValue());
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
