/*
 * Keeps the membership purchase configs and the member privilege config in static fields. init
 * first restores both from cached JSON files and then requests fresh copies. The two callbacks
 * replace the fields and rewrite the same files, so the next start begins from the last response.
 * getProductsByType serves the products of one membership type, longest duration first.
 */
package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.bean.user.MemberPermissionConfig;
import com.evtanix.yuqing.bean.user.MembershipConfig;
import com.evtanix.yuqing.bean.user.Product;
import com.evtanix.yuqing.utils.FilterUtils;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class MemberConfigManager {
    private static MemberPermissionConfig memberPermissionConfig;
    public static final MemberConfigManager INSTANCE = new MemberConfigManager();
    /**
     * Starts empty so getProductsByType can run before any data arrives.
     */
    private static List<MembershipConfig> membershipConfigs = CollectionsKt.emptyList();

    private MemberConfigManager() {
    }

    // Orders products by month count, longest first.
    private static final int compareByMonthsDescending(Product product, Product product2) {
        // Reading product2 first makes the comparison descending; a null month count counts as 0.
        Integer months = product2.getMonths();
        int otherMonths = 0;
        int intValue = months == null ? 0 : months.intValue();
        Integer months2 = product.getMonths();
        if (months2 != null) {
            otherMonths = months2.intValue();
        }
        return ComparisonsKt.compareValues(intValue, otherMonths);
    }

    private final void loadDefaultConfigs() {
        try {
            List loadCachedList = FilterUtils.loadCachedList(MainApplication.getApplication(), "default_vip_config.json", MembershipConfig.class);
            // An empty cached list leaves the current list in place.
            if (!loadCachedList.isEmpty()) {
                membershipConfigs = loadCachedList;
            }
            MemberPermissionConfig cachedPermissionConfig = FilterUtils.loadCachedObject(MainApplication.getApplication(), "default_vip_permission_config.json", MemberPermissionConfig.class);
            if (cachedPermissionConfig != null) {
                setMemberPermissionConfig(cachedPermissionConfig);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void registerCallbacks() {
        RequestApi.getInstance().requestPurchaseConfig(new MembershipConfigCallback());
        RequestApi.getInstance().requestModuleConfig("VIP_PRIVILEGE_IMAGES", new MemberPrivilegeCallback());
    }

    public static final MemberPermissionConfig getMemberPermissionConfig() {
        return memberPermissionConfig;
    }

    public static final List<Product> getProductsByType(String type) {
        Object obj;
        Iterator<MembershipConfig> it = membershipConfigs.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            // The first config whose type equals the argument is used.
            if (Intrinsics.areEqual(((MembershipConfig) obj).getType(), type)) {
                break;
            }
        }
        MembershipConfig membershipConfig = (MembershipConfig) obj;
        List<Product> list = null;
        if (membershipConfig != null) {
            List<Product> product = membershipConfig.getProduct();
            if (product != null) {
                // sortedWith returns a new list and leaves the stored product list in its original
                // order. Example: months 1, 12, null, 3 sort to 12, 3, 1, null, because null
                // counts as 0.
                list = CollectionsKt.sortedWith(product, new Comparator() {
                    @Override
                    public final int compare(Object first, Object second) {
                        return MemberConfigManager.compareByMonthsDescending((Product) first, (Product) second);
                    }
                });
            }
        }
        if (list == null) {
            // An unknown type, or a config without products, gives an empty list rather than null.
            return CollectionsKt.emptyList();
        }
        return list;
    }

    public static final void init() {
        MemberConfigManager memberConfigManager = INSTANCE;
        // The cached defaults are applied before the requests start, so a cache read cannot
        // replace fresh server data that has already arrived.
        memberConfigManager.loadDefaultConfigs();
        memberConfigManager.registerCallbacks();
    }

    public static final void setMemberPermissionConfig(MemberPermissionConfig config) {
        memberPermissionConfig = config;
    }

    public static final void setMembershipConfigs(List<MembershipConfig> list) {
        membershipConfigs = list;
    }
}
