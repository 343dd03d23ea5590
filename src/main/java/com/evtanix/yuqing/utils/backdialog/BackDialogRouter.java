/*
 * Routes a back press to at most one retention dialog, either a private-group invite ("addGroup")
 * or a rating prompt ("ASO"). A static table maps activity simple names to ordered candidate
 * lists. showOrRun tries each candidate in turn, stops at the first one shown and otherwise runs
 * the caller's default action. showFromJson does the same for a JSON-supplied list. init loads the
 * stored shown state and requests the group config before any of this is used.
 */
package com.evtanix.yuqing.utils.backdialog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.bean.BackData;
import com.evtanix.yuqing.bean.BackDialogBasicData;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.view.activity.EnterpriseDetailActivity;
import com.evtanix.yuqing.view.activity.NearbyCompanyActivity;
import com.evtanix.yuqing.view.activity.search.AdvancedFilterActivity;
import com.evtanix.yuqing.view.activity.search.SearchActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 返回弹窗路由
 *
 */
public final class BackDialogRouter {

    private BackDialogRouter() {}

    public static final BackDialogRouter INSTANCE = new BackDialogRouter();

    /**
     * Keyed by simple class name; within each list, order is priority, since the first dialog that
     * shows ends the search.
     */
    private static Map<String, List<BackDialogBasicData>> dialogsByActivity;

    static {
        dialogsByActivity = new LinkedHashMap<>();

        // Detail screen tries the group invite (type 0) before the rating prompt (type 1).
        String enterdetail = EnterpriseDetailActivity.class.getSimpleName();
        List<BackDialogBasicData> enterdetaildialog = new ArrayList<>();
        enterdetaildialog.add(new BackDialogBasicData("addGroup", 0, ResourceUtils.getString2(R.string.str_enterprise_detail)));
        enterdetaildialog.add(new BackDialogBasicData("ASO", 1, TrackingKeys.CODE_1, 5));

        dialogsByActivity.put(enterdetail, enterdetaildialog);

        // Nearby screen: if the invite has already been shown, the type 2 rating prompt is tried,
        // and it needs at least 5 recorded days.
        String nearby = NearbyCompanyActivity.class.getSimpleName();
        List<BackDialogBasicData> nearbydialog = new ArrayList<>();
        nearbydialog.add(new BackDialogBasicData("addGroup", 1, ResourceUtils.getString2(R.string.nearby_company)));
        nearbydialog.add(new BackDialogBasicData("ASO", 2, TrackingKeys.CODE_2, 1));

        dialogsByActivity.put(nearby, nearbydialog);

        String filter = AdvancedFilterActivity.class.getSimpleName();
        List<BackDialogBasicData> filterdialog = new ArrayList<>();
        filterdialog.add(new BackDialogBasicData("addGroup", 1, ResourceUtils.getString2(R.string.advanced_search)));
        filterdialog.add(new BackDialogBasicData("ASO", 0, TrackingKeys.CODE_3, 1));

        dialogsByActivity.put(filter, filterdialog);

        // Search screen offers only the type 2 rating prompt.
        String search = SearchActivity.class.getSimpleName();
        List<BackDialogBasicData> searchdialog = new ArrayList<>();
        searchdialog.add(new BackDialogBasicData("ASO", 2, TrackingKeys.CODE_2, 1));

        dialogsByActivity.put(search, searchdialog);
    }

    /**
     * loadShownState comes first because it can clear the preferences file and reloads the day set
     * that saveShownKeys appends to; registerConfigListener starts a request whose reply replaces
     * the group dialog data.
     */
    public static void init() {
        AppraisePopHelper.loadShownState();
        AppraisePopHelper.saveShownKeys();
        PrivateGroupDialogHelper.INSTANCE.registerConfigListener();
    }

    /**
     * Contexts that are not a FragmentActivity return false; a parse failure or any exception
     * while showing is printed and also gives false.
     */
    public static boolean showFromJson(@Nullable Context context, String json) {
        if (context == null || json == null || json.isEmpty()) return false;
        try {
            FragmentActivity activity = null;
            if (context instanceof FragmentActivity) {
                activity = (FragmentActivity) context;
            }
            if (activity == null) return false;
            BackData list = JsonUtils.fromJson(json, BackData.class);
            if (list != null && list.getList() != null) {
                for (BackDialogBasicData item : list.getList()) {
                    if (tryShowDialog(activity, item)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void showOrRun(@Nullable Context context, @Nullable Function0<Unit> defaultAction) {

        // A null context yields a null name, and get(null) on the LinkedHashMap returns null, so
        // that case falls through to the default action.
        String activityName = context != null ?
                context.getClass().getSimpleName() : null;


        List<BackDialogBasicData> items = dialogsByActivity.get(activityName);

        if (context == null || items == null || items.isEmpty()) {
            if (defaultAction != null) {
                defaultAction.invoke();
            }
            return;
        }

        FragmentActivity activity = null;
        if (context instanceof FragmentActivity) {
            activity = (FragmentActivity) context;
        }
        // A context that is not a FragmentActivity skips every dialog and runs the default action
        // below.
        if (activity != null) {
            for (BackDialogBasicData data : items) {
                if (tryShowDialog(activity, data)) {
                    return;
                }
            }
        }

        // Reached only when no candidate showed, so the default action (such as leaving the
        // screen) runs only when no dialog was shown.
        if (defaultAction != null) {
            defaultAction.invoke();
        }
    }

    /**
     * A destroyed activity, null data or an unrecognised feature all return false, so the caller
     * moves on to the next candidate.
     */
    public static boolean tryShowDialog(@NonNull FragmentActivity activity, BackDialogBasicData data) {
        if (ScreenUtils.isActivityDestroyed(activity)) {
            return false;
        }

        String domain = data != null ? data.getFeature() : null;
        boolean shown = false;
        if (Objects.equals(domain, "addGroup")) {
            shown = PrivateGroupDialogHelper.showPrivateGroupDialog(activity, data);
        } else if (Objects.equals(domain, "ASO")) {
            shown = AppraisePopHelper.showIfEligible(activity, data);
        }
        return shown;
    }
}
