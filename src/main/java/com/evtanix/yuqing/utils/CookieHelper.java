/*
 * Keeps the login session in step with the WebView cookie store. Cookies for the passport backup
 * host are read through CookieManager, parsed into a key-value map, and turned into a LoginUser in
 * UserSession. Writes go to every domain suffix, with a flush after each one. A save time and an
 * interval, both kept through SpUtils, decide when refreshCookieIfNeeded posts a refresh.
 * CookieRefreshCallback then re-reads the cookie and stamps the time again. A read-write lock
 * keeps reads from overlapping a flush.
 */
package com.evtanix.yuqing.utils;

import android.webkit.CookieManager;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.bean.user.LoginUser;
import com.evtanix.yuqing.bean.user.UserInfo;
import com.evtanix.yuqing.common.LogFormatter;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CookieHelper {
    /**
     * The one instance. CookieRefreshCallback and the static methods call the private steps
     * through it.
     */
    public static final CookieHelper instance = new CookieHelper();
    /**
     * Static, so every caller shares it. getCookie2 takes the read lock and flushCookies the write
     * lock, so reads may run together but never during a flush. The setCookie call in
     * setCookieAndFlush runs outside the lock.
     */
    private static final ReentrantReadWriteLock cookieLock = new ReentrantReadWriteLock();
    /**
     * Set at class load to 60 in production, else 24*60*60. setRefreshInterval overwrites it and
     * also stores the value.
     */
    private static long refreshInterval = ConfigManager.isProdEnvironment() ? 60 : 24 * 60 * 60;

    private CookieHelper() {
    }

    /**
     * Lets the refresh callback store the login taken from a cookie.
     */
    public static void applyCookie(CookieHelper helper, String cookie) {
        helper.saveLoginFromCookie(cookie);
    }

    public static void refreshCookieIfNeeded() {
        // DateUtils.isExpired decides from the last time saveCookieTime stamped and the interval
        // stored through getRefreshInterval.
        boolean isExpired = DateUtils.isExpired(instance.getSaveCookieTime(), getRefreshInterval());
        if (isExpired) {
            instance.requestCookieRefresh();
        }
        // Runs after the check whether or not a refresh was requested.
        // CookieRefreshCallback.onComplete calls it as well.
        UserSession.clearUserData();
    }

    public static long getRefreshInterval() {
        // Falls back to 24*60*60 when setRefreshInterval has stored nothing.
        return SpUtils.getLongWithDefault("yq_sp_info", "refresh_cookie_time", 24 * 60 * 60);
    }

    private long getSaveCookieTime() {
        // Written by saveCookieTime as System.currentTimeMillis() and read by the expiry check in
        // refreshCookieIfNeeded.
        return SpUtils.getLong("yq_sp_info", "save_cookie_time");
    }

    /**
     * 解析cookie
     *
     * @param cookie 需要解析的cookie
     * @return 键值对map, 解析失败返回空map
     */
    public static Map<String, String> parseCookies(String cookie) {
        Map<String, String> cookieMap = new LinkedHashMap<>();
        if (cookie != null) {
            // Example: "userid=42; ticket=abc" splits into "userid=42" and " ticket=abc", which
            // give {userid=42, ticket=abc} after trimming. A null cookie skips straight to the
            // empty map.
            String[] split = StringsKt.split(cookie, new String[]{";"}, false, 0).toArray(new String[0]);
            if (split != null) {
                for (String item : split) {
                    String[] itemKV = StringsKt.split(item, new String[]{"="}, false, 0).toArray(new String[0]);
                    // An entry that does not give exactly two parts, such as "flag" or "a=b=c", is
                    // dropped. So is one where either part is blank.
                    if (itemKV.length == 2 && !StringsKt.isBlank(itemKV[0])
                            && !StringsKt.isBlank(itemKV[1])) {
                        // With a repeated key the later value wins, while LinkedHashMap keeps the
                        // key at its first position.
                        cookieMap.put(StringsKt.trim((CharSequence) itemKV[0]).toString(), StringsKt.trim((CharSequence) itemKV[1]).toString());
                    }
                }
            }
        }
        return cookieMap;
    }

    private void saveLoginFromCookie(String cookie) {
        Map<String, String> cookieMap = parseCookies(cookie);
        // Keys missing from the cookie come back null and go into LoginUser as null. Only u_name
        // is replaced by "" before decoding.
        String userid = cookieMap.get("userid");
        String userName = LoginHelper.INSTANCE.decodeUserName(cookieMap.get("u_name") == null ? "" : cookieMap.get("u_name"));
        UserSession.setLoginUser(new LoginUser(userid, userName,
                cookieMap.get("ticket"),
                cookieMap.get("user")));
        // A UserInfo is created only when none exists, with nickname and account both set to the
        // decoded name. An existing one is left as it is, so its names are not updated from the
        // cookie.
        if (UserSession.userInfo == null) {
            UserSession.userInfo = new UserInfo();
            if (UserSession.userInfo != null) {
                UserSession.userInfo.setNickname(userName);
            }
            if (UserSession.userInfo != null) {
                UserSession.userInfo.setAccount(userName);
            }
        }
    }

    /**
     * Posts to /user/cookieRefresh on the passport host. CookieRefreshCallback then reloads the
     * login from the backup host's cookie and stamps the save time.
     */
    private void requestCookieRefresh() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("platform", "phone");
        params.put("source", "yujingtong");
        RequestApi.getInstance().postWithCallback(ServerEnv.getPassportHost(),
                "/user/cookieRefresh", params, new CookieRefreshCallback());
    }


    public static void setRefreshInterval(long refreshInterval) {
        CookieHelper.refreshInterval = refreshInterval;
        // Stored so that getRefreshInterval, which the expiry check reads, returns the new value
        // after a restart.
        SpUtils.putLong("yq_sp_info", "refresh_cookie_time", refreshInterval);
    }


    public String getEscapeName() {
        // Null when there is no cookie or no escapename entry, since parseCookies then yields no
        // such key.
        String cookie = getCookie2(ServerEnv.getPassportBackupHost());
        Map<String, String> cookieMap = parseCookies(cookie);
        return cookieMap.get("escapename");
    }


    private void setCookieAndFlush(String domain, String cookie) {
        CookieManager.getInstance().setCookie(domain, cookie);
        // Flushing after each set means syncCookiesToDomains flushes once per cookie per domain.
        flushCookies();
    }

    public void flushCookies() {
        cookieLock.writeLock().lock();
        try {
            // Held under the write lock so that no getCookie2 read runs while pending cookies are
            // written out.
            CookieManager.getInstance().flush();
        } finally {
            cookieLock.writeLock().unlock();
        }
    }

    public String getCookie2(String url) {
        cookieLock.readLock().lock();
        try {
            return CookieManager.getInstance().getCookie(url);
        } finally {
            cookieLock.readLock().unlock();
        }
    }


    public void loadLoginFromCookies() {
        // The login is stored first, and then the time is stamped, so the next
        // refreshCookieIfNeeded counts the interval from now.
        saveLoginFromCookie(getCookie2(ServerEnv.getPassportBackupHost()));
        saveCookieTime();
    }

    public void saveCookieTime() {
        SpUtils.putLong("yq_sp_info", "save_cookie_time", System.currentTimeMillis());
    }

    public void syncCookiesToDomains(List<String> cookieList) {
        // A null list does nothing.
        if (cookieList != null) {
            for (String cookieItem : cookieList) {
                try {
                    // Compares trimmed prefixes, so "userid=..." also matches "user". Example: "
                    // ticket=abc" logs just "ticket".
                    if (StringsKt.trim((CharSequence) cookieItem).toString().startsWith("user") ||
                            StringsKt.trim((CharSequence) cookieItem).toString().startsWith("ticket")) {
                        // only the cookie name is logged, never its value
                        String cookieName = StringsKt.trim((CharSequence) cookieItem).toString().split("=", 2)[0];
                        RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntry("CookieHelper", cookieName));
                    }
                } catch (Exception cookieException) {
                }
                // Runs even when the logging above throws. Each cookie string is set unchanged on
                // every domain suffix.
                for (String domain : ServerEnv.getDomainSuffixes()) {
                    CookieHelper.instance.setCookieAndFlush(domain, cookieItem);
                }
            }
        }
    }

    public void putCookie(String name, String value) {
        // Does nothing unless both name and value are non-empty and
        // ConfigManager.isReleaseServer() is true.
        if (!(name == null || name.length() == 0) && !(value == null || value.length() == 0) && ConfigManager.isReleaseServer()) {
            Map<String, String> cookieItemMap =
                    MapsKt.toMutableMap(parseCookies(getCookie2(ServerEnv.getPassportBackupHost())));
            // Replaces or appends. Example: with current "a=1; b=2", putCookie("b", "3") rebuilds
            // ["a=1", "b=3"], and putCookie("c", "3") gives ["a=1", "b=2", "c=3"].
            cookieItemMap.put(name, value);
            List cookieList = new ArrayList();
            for (Map.Entry entry : cookieItemMap.entrySet()) {
                // A whitespace-only name or value passed in is dropped here. Parsed entries are
                // already non-blank.
                if (!StringsKt.isBlank((CharSequence) entry.getKey()) && !(entry.getValue() == null || StringsKt.isBlank((CharSequence) entry.getValue()))) {
                    cookieList.add(entry.getKey() + "=" + entry.getValue());
                }
            }
            // Every pair, not just the new one, is written again to every domain.
            syncCookiesToDomains(cookieList);
            saveCookieTime();
        }
    }


    public void updateRefreshInterval(long interval) {
        // Applies only on a release server; otherwise the call is ignored.
        if (ConfigManager.isReleaseServer()) {
            setRefreshInterval(interval);
        }
    }
}
