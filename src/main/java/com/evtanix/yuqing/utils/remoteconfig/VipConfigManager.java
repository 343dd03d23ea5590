/*
 * Keeps the membership products, the member permission config and the purchase-success popup
 * config in static fields. init first loads membership and permission data from locally stored
 * JSON files, so callers have values before the network answers. It then starts three requests
 * whose callbacks overwrite the fields. The membership and permission callbacks write back to the
 * same file names, so the next start reads the latest server data.
 */
package com.evtanix.yuqing.utils.remoteconfig;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.bean.user.MemberPermissionConfig;
import com.evtanix.yuqing.bean.user.MembershipConfig;
import com.evtanix.yuqing.bean.user.Product;
import com.evtanix.yuqing.bean.user.VipPurchaseSuccessPopupConfig;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.network.ApiClient;
import com.evtanix.yuqing.utils.FilterUtils;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * VIP / membership configuration snapshot: membership products, permissions and the
 * purchase-success popup.
 */
public final class VipConfigManager {

    public static final VipConfigManager INSTANCE = new VipConfigManager();
    /**
     * Set at class load so getProductsByType can iterate before init. setMemberships must not
     * receive null, since that loop iterates the list without a check.
     */
    private static List<MembershipConfig> memberships = CollectionsKt.emptyList();
    private static MemberPermissionConfig memberPermission;
    private static VipPurchaseSuccessPopupConfig vipPopup;

    private VipConfigManager() {
    }

    public static void init() {
        // The files are read synchronously before any request starts, so older file contents
        // cannot overwrite a network result.
        INSTANCE.loadDefaults();
        INSTANCE.registerListeners();
    }

    private void registerListeners() {
        ApiClient.getInstance().getAppPurchaseConfig(new VipMembershipCallback());
        ApiClient.getInstance().getModuleConfigDetail("VIP_PRIVILEGE_IMAGES", new VipPrivilegeCallback());
        fetchVipPopup();
    }

    /** Re-fetch the VIP purchase-success popup config from server. */
    public static void fetchVipPopup() {
        ApiClient.getInstance().getModuleConfigDetail(
                "VIP_PURCHASE_SUCCESS_POPUP", new ApiCallback<Object>() {
                    @Override
                    protected void onSuccess(JSONObject root, Object obj) {
                        String content = com.evtanix.yuqing.utils.appconfig.ConfigManager.getModuleContent(root,
                                "VIP_PURCHASE_SUCCESS_POPUP");
                        // Missing or malformed content makes parsePopup return null, which clears
                        // any earlier popup config.
                        vipPopup = INSTANCE.parsePopup(content);
                    }
                });
    }

    private void loadDefaults() {
        try {
            List<MembershipConfig> cached = FilterUtils.loadCachedList(MainApplication.getInstance(),
                    "default_vip_config.json", MembershipConfig.class);
            // An empty file list leaves the current memberships in place instead of replacing
            // them.
            if (!cached.isEmpty()) {
                memberships = cached;
            }
            MemberPermissionConfig permission = FilterUtils.loadCachedObject(MainApplication.getInstance(),
                    "default_vip_permission_config.json", MemberPermissionConfig.class);
            if (permission != null) {
                setMemberPermission(permission);
            }
        } catch (Exception e) {
            // A read failure is only logged. If the membership read throws, the permission file is
            // not read at all.
            e.printStackTrace();
        }
    }

    private VipPurchaseSuccessPopupConfig parsePopup(String content) {
        if (content != null && !StringsKt.isBlank(content)) {
            try {
                JSONObject json = new JSONObject(content);
                // "closed" defaults to false when absent, and "image" is kept only when its value
                // is a JSON string. For example, {"closed":true,"image":5} gives closed true and a
                // null image.
                return new VipPurchaseSuccessPopupConfig(json.optBoolean("closed", false), json.opt("image") instanceof String ? (String) json.opt("image") : null);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static void setMemberships(List<MembershipConfig> list) {
        memberships = list;
    }

    public static MemberPermissionConfig getMemberPermission() {
        return memberPermission;
    }

    public static VipPurchaseSuccessPopupConfig getVipPopup() {
        return vipPopup;
    }

    public static void setMemberPermission(MemberPermissionConfig memberPermission) {
        VipConfigManager.memberPermission = memberPermission;
    }

    public static void setVipPopup(VipPurchaseSuccessPopupConfig vipPopup) {
        VipConfigManager.vipPopup = vipPopup;
    }

    /**
     * Products of the membership with the given type, sorted by months in descending order.
     */
    public static List<Product> getProductsByType(String type) {
        MembershipConfig config = null;
        for (MembershipConfig m : memberships) {
            // The first membership with a matching type wins; later entries of the same type are
            // ignored.
            if (Intrinsics.areEqual(m.getType(), type)) {
                config = m;
                break;
            }
        }
        List<Product> products = config != null ? config.getProduct() : null;
        if (products != null) {
            products = CollectionsKt.sortedWith(products, new Comparator<Product>() {
                @Override
                public int compare(Product o1, Product o2) {
                    int months1 = o1.getMonths() == null ? 0 : o1.getMonths();
                    int months2 = o2.getMonths() == null ? 0 : o2.getMonths();
                    // Months are passed second-first so larger values sort earlier. A product with
                    // null months counts as 0, so it comes after one with 12 or 3.
                    return ComparisonsKt.compareValues(months2, months1);
                }
            });
        }
        // An unknown type, or a membership without products, takes the fallback branch here.
        return products == null ? CollectionsKt.emptyList() : products;
    }
}
