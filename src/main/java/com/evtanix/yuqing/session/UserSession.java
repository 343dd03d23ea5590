/*
 * Holds the signed-in user, the profile and the membership data in static fields shared across the
 * app. The LoginUser is loaded lazily from preference storage and written back on every set, so
 * memory and storage stay in step. Membership checks read only the in-memory MemberData. Reporting
 * a new user runs two server tasks in sequence, and syncUserInfo copies the user id to analytics
 * and push and fills empty profile fields.
 */
package com.evtanix.yuqing.session;

import com.evtanix.yuqing.bean.user.LoginUser;
import com.evtanix.yuqing.bean.user.MemberData;
import com.evtanix.yuqing.bean.user.MemberGrade;
import com.evtanix.yuqing.bean.user.UserInfo;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.network.ApiClient;
import com.evtanix.yuqing.push.core.PushManager;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.stats.Analytics;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.remoteconfig.ServerConfigManager;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class UserSession {

    /**
     * Null until setMemberData is called and again after clearSession; every grade check then
     * falls back to common.
     */
    private static MemberData memberData;

    public static boolean firstRun = true;


    public static UserInfo userInfo;

    public static final UserSession INSTANCE = new UserSession();

    private static LoginUser loginUser;

    private UserSession() {
    }


    /**
     * Goes through setLoginUser rather than nulling the field, because getLoginUser reloads
     * whenever the field is null. Without overwriting the stored entry, the old user would come
     * back.
     */
    public static final void clearSession() {
        setLoginUser(null);
        userInfo = null;
        memberData = null;
    }


    /**
     * Does nothing when logged out. The user task runs only after the grade task succeeds, and its
     * result goes to NewUserGiftCallback.
     */
    public static final void reportNewUser() {
        if (LoginManager.isLoggedIn()) {
            ApiClient.Instance().completeAppGradeTask("NEW_USER",
                    new ApiCallback<Object>() {
                        @Override
                        protected void onSuccess(JSONObject json, Object data) {
                            ApiClient.Instance().accomplishUserTask("THS_SOURCE_APP_NEW_USER",
                                    new NewUserGiftCallback());
                        }
                    });
        }
    }


    /**
     * Returns "" when there is no membership data, no expire time, or formatDate gives null.
     */
    public static final String getExpireTimeText() {
        String text = "";
        MemberData memberData2 = memberData;
        if (memberData2 != null) {
            Number number = memberData2.getExpire_time();
            if (number != null)
            {
                String formatted = DateUtils.formatDate(number.longValue());
                if (formatted != null) {
                    text = formatted;
                }
                return text;
            }
        }
        return text;
    }


    /**
     * A missing membership or a missing grade counts as MemberGrade.COMMON.
     */
    public static final String getGradeValue() {
        MemberData memberData2 = memberData;
        String grade = memberData2 == null ? null : memberData2.getGrade();
        return grade == null ? MemberGrade.COMMON.getValue() : grade;
    }


    /**
     * True for any grade that is neither VIP nor SVIP, including unknown strings.
     */
    public static final boolean isCommonMember() {
        return !Intrinsics.areEqual(getGradeValue(), MemberGrade.VIP.getValue())
                && !Intrinsics.areEqual(getGradeValue(), MemberGrade.SVIP.getValue());
    }


    public static final boolean isSvipMember() {
        return Intrinsics.areEqual(getGradeValue(), MemberGrade.SVIP.getValue());
    }


    public static final boolean isVipMember() {
        return Intrinsics.areEqual(getGradeValue(), MemberGrade.VIP.getValue());
    }


    /**
     * While the field is null, each call reads storage again. A user set by setLoginUser is
     * returned without reloading.
     */
    public static final LoginUser getLoginUser() {
        if (loginUser == null) {
            loginUser = INSTANCE.loadLoginUser();
        }
        return loginUser;
    }

    private final LoginUser loadLoginUser() {
        String json = SpUtils.getString("yq_sp_info", "user");
        return JsonUtils.fromJson(json, LoginUser.class);
    }


    public static final String getUserId() {
        LoginUser loginUser2 = getLoginUser();
        return loginUser2 == null ? null : loginUser2.getUserId();
    }


    /**
     * Re-syncs the stored user into analytics, push and the profile, then calls initDebugTools.
     */
    public static final void logoutAll() {
        INSTANCE.syncUserInfo();
        ServerConfigManager.INSTANCE.initDebugTools();
    }

    /**
     * Nothing happens without a stored user. Existing nickname and account values are never
     * replaced; each is filled from the user name only when it is empty and the user name is
     * non-empty. For example, with no UserInfo and user name "u1", a new UserInfo gets nickname
     * "u1" and account "u1".
     */
    private final void syncUserInfo() {
        LoginUser user = getLoginUser();
        if (user != null) {
            if (!CommonUtils2.isEmpty(user.getUserId())) {
                Analytics.setUserId(user.getUserId());
                PushManager.bindUser(user.getUserId());
            }
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
            boolean isEmpty;
            UserInfo info = userInfo;
            CharSequence nickname = info == null ? null : info.getNickname();
            isEmpty = nickname == null || nickname.length() == 0;
            if (isEmpty) {
                CharSequence userName = user.getUserName();
                isEmpty = userName == null || userName.length() == 0;
                if (!isEmpty)
                {
                    UserInfo current = userInfo;
                    if (current != null) {
                        current.setNickname(user.getUserName());
                    }
                }
            }
            info = userInfo;
            CharSequence account = info == null ? null : info.getAccount();
            isEmpty = account == null || account.length() == 0;
            if (isEmpty)
            {
                CharSequence userName = user.getUserName();
                isEmpty = userName == null || userName.length() == 0;
                if (!isEmpty) {
                    UserInfo current = userInfo;
                    if (current != null) {
                        current.setAccount(user.getUserName());
                    }
                }
            }
        }
    }

    private final void saveLoginUser(LoginUser user) {
        String json = JsonUtils.toJson(user);
        SpUtils.putString("yq_sp_info", "user", json);
    }


    /**
     * Caches and persists in one step under "yq_sp_info"/"user"; passing null clears the cached
     * user.
     */
    public static final void setLoginUser(LoginUser user) {
        loginUser = user;
        INSTANCE.saveLoginUser(user);
    }

    public final MemberData getMemberData()
    {
        return memberData;
    }

    public final void setMemberData(MemberData memberData2)
    {
        memberData = memberData2;
    }
}
