/*
 * Decides whether the rating dialog may appear when the user leaves a screen, using counters and
 * markers kept in the "yq_pop_back_info" preferences file. Page visits raise a per-page counter
 * through incrementCount, which stops at a limit. showAppraiseDialog shows the dialog only when
 * that counter has reached the limit and the stored "appraiseDialog" version differs from the
 * running version. loadShownState has to run before saveShownKeys, because it may wipe the whole
 * file and then reloads the in-memory day set that saveShownKeys extends with today's date.
 */
package com.evtanix.yuqing.utils.backdialog;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.appkeys.AppraiseKeys;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.bean.BackDialogBasicData;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.appconfig.UpdateChecker;
import com.evtanix.yuqing.view.activity.NearbyCompanyActivity;
import com.evtanix.yuqing.view.activity.search.AdvancedFilterActivity;
import com.evtanix.yuqing.view.activity.search.SearchActivity;
import com.evtanix.yuqing.view.dialog.AppraiseDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * 评价弹窗逻辑
 *
 */
public final class AppraisePopHelper {

    public static final AppraisePopHelper INSTANCE = new AppraisePopHelper();

    /**
     * Date strings from DateUtils.getCurrentDate, recorded by saveShownKeys; duplicates collapse,
     * so the size is the number of distinct recorded days, which showIfEligible checks for type 2.
     */
    private static HashSet<String> shownKeys = new HashSet<>();
    /**
     * Simple class names whose visits count towards the rating prompt; recordAdvancedFilterVisit
     * checks this list and recordSearchPageVisit checks searchPages.
     */
    private static List<String> advancedFilterPages;
    private static List<String> searchPages;

    static {
        advancedFilterPages = new ArrayList<>();
        advancedFilterPages.add(AdvancedFilterActivity.class.getSimpleName());


        searchPages = new ArrayList<>();
        searchPages.add(SearchActivity.class.getSimpleName());
        searchPages.add(NearbyCompanyActivity.class.getSimpleName());
    }

    private AppraisePopHelper() {}

    /**
     * Returns false whenever UpdateChecker.isExamineMatched is true; otherwise it compares the
     * stored counter with limit, e.g. limit 1 gives false at count 0 and true once incrementCount
     * has stored 1.
     */
    public static boolean shouldShowForKey(@NonNull String key, int limit) {
        if (UpdateChecker.isExamineMatched()) return false;
        int count = SpUtils.getInt("yq_pop_back_info", AppraiseKeys.APPRAISE_TIME_KEY + key, 0);
        return count >= limit && !hasShownAppraiseThisVersion();
    }

    public static void loadShownState() {
        // 版本变化，清空本地dialog显示记录
        if (!Objects.equals(SpUtils.getString("yq_pop_back_info", "app_last_version"),
                ScreenUtils.getAppVersionName(MainApplication.getApplication()))) {
            // Clearing the file resets every counter, the day set, the "appraiseDialog" marker and
            // the private-group flag, so each new version starts with no history.
            SpUtils.clear("yq_pop_back_info");
            shownKeys.clear();
            SpUtils.putString("yq_pop_back_info", "app_last_version",
                    ScreenUtils.getAppVersionName(MainApplication.getApplication()));
        }
        Collection<String> shownTimes =
                SpUtils.getStringSet("yq_pop_back_info", "app_high_save");
        // Cleared again on every call so the in-memory set matches the stored set exactly, even
        // without a version change.
        shownKeys.clear();
        if (shownTimes != null && !shownTimes.isEmpty()) {
            shownKeys.addAll(shownTimes);
        }
    }

    public static boolean hasShownAppraiseThisVersion() {
        String lastShowVersion = SpUtils.getString("yq_pop_back_info", "appraiseDialog");
        return TextUtils.equals(lastShowVersion, ScreenUtils.getAppVersionName(MainApplication.getApplication()));
    }

    /**
     * The counter is capped at limit: with limit 1 it goes from 0 to 1 and later calls leave it at
     * 1; nothing is counted once the dialog is marked for this version.
     */
    public static void incrementCount(@NonNull String key, int limit) {
        if (hasShownAppraiseThisVersion()) return;
        String appraiseKey = AppraiseKeys.APPRAISE_TIME_KEY + key;
        int count = SpUtils.getInt("yq_pop_back_info", appraiseKey, 0);
        if (count < limit) {
            SpUtils.putInt("yq_pop_back_info", appraiseKey, count + 1);
        }
    }

    /**
     * Only logged-in users are counted, and a single visit arms the prompt because the limit
     * passed is 1.
     */
    public static void recordSearchPageVisit(String pageName) {
        if (CommonUtils2.isEmpty(pageName)) return;
        if (!LoginHelper.isLoggedIn()) return;
        if (searchPages.contains(pageName)) {
            AppraisePopHelper.incrementCount(pageName, 1);

        }
    }

    /**
     * A logged-out user whose day set already holds today returns early; otherwise, when DateUtils
     * reports that the set is not entirely within the current month, the stored and in-memory sets
     * are dropped before today is added and the set is written back.
     */
    public static void saveShownKeys() {
        if (!LoginHelper.isLoggedIn() && shownKeys.contains(DateUtils.getCurrentDate())) {
            return;
        }
        if (!DateUtils.INSTANCE.isAllInCurrentMonth(shownKeys)) {
            SpUtils.remove("yq_pop_back_info", "app_high_save");
            shownKeys.clear();
        }
        shownKeys.add(DateUtils.getCurrentDate());
        SpUtils.putStringSet("yq_pop_back_info", "app_high_save", shownKeys);
    }

    /**
     * Same as recordSearchPageVisit, but also requires UserSession.isCommonMember.
     */
    public static void recordAdvancedFilterVisit(String pageName) {
        if (CommonUtils2.isEmpty(pageName)) return;
        if (!LoginHelper.isLoggedIn()) return;
        if (!UserSession.isCommonMember()) return;
        if (advancedFilterPages.contains(pageName)) {
            AppraisePopHelper.incrementCount(pageName, 1);
        }
    }

    /**
     * Type 0 needs a logged-in common member, type 2 needs a logged-in user with at least 5
     * recorded days (4 days gives false), and any other type goes straight to showAppraiseDialog.
     */
    public static boolean showIfEligible(Activity activity, BackDialogBasicData data) {
        if (data == null || data.getType() == null || activity == null) {
            return false;
        }

        if (data.getType() == 0) {
            if (!LoginHelper.isLoggedIn() || !UserSession.isCommonMember()) {
                return false;
            }
        } else if (data.getType() == 2) {
            if (LoginHelper.isLoggedIn() && shownKeys.size() >= 5) {
                return showAppraiseDialog(activity, data);
            }
            return false;
        }
        return showAppraiseDialog(activity, data);
    }

    /**
     * The counter is looked up by the activity's simple name, so it matches the record methods
     * only when they were given that same name; activities that are not AppCompatActivity get
     * false, and a null type builds the dialog with type 1.
     */
    public static boolean showAppraiseDialog(@Nullable Activity activity, @NonNull BackDialogBasicData data) {
        if (activity == null || hasShownAppraiseThisVersion()
                || !shouldShowForKey(activity.getClass().getSimpleName(), data.getLimit())) {
            return false;
        }
        AppCompatActivity appCompatActivity = (activity instanceof AppCompatActivity) ?
                (AppCompatActivity) activity : null;
        if (appCompatActivity == null) return false;

        AppraiseDialog dialog = AppraiseDialog.FACTORY.create(data.getType() != null ? data.getType() : 1, data.getComefrom());
        dialog.show(appCompatActivity.getSupportFragmentManager(), "appraiseDialog");
        return true;
    }

    /**
     * Returns the live static set, not a copy.
     */
    public final HashSet<String> getShownKeys() {
        return shownKeys;
    }
}
