/*
 * Loads the service page's groups and banners and puts a "recently used" group in front of them.
 * loadServices fetches the page, caches it to a JSON file, rebuilds lastUsed from keys stored in
 * shared preferences, and sends displayList and banners to the fragment. recordRecentUse moves one
 * item to the front of the recent group, keeps at most four, saves their keys, and rebuilds the
 * display list the same way. Both methods clear and refill the same displayList before each
 * update.
 */
package com.evtanix.yuqing.presenter.service;

import androidx.fragment.app.Fragment;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.BannerDataBean;
import com.evtanix.yuqing.bean.ServiceDataItems;
import com.evtanix.yuqing.bean.ServiceListData;
import com.evtanix.yuqing.bean.ServicePageData;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.search.presenter.BasePresenter;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.view.fragment.main.ServiceFragment;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ServicePresenter extends BasePresenter<ServiceFragment> {
    private ServiceListData lastUsed;
    /**
     * Kept from the last non-empty response, so recordRecentUse can rebuild the display list
     * without a request.
     */
    private List<ServiceListData> groups;
    private static final String SP_NAME = "yq_sp_info";
    private static final String KEY_LAST_USE = "last_used_service_data";
    private List<BannerDataBean> banners;
    /**
     * Reused across updates: it is cleared and refilled each time, with the recent group first and
     * then the groups.
     */
    private List<ServiceListData> displayList = new ArrayList<>();

    private void buildLastUsed(List<? extends ServiceListData> list) {
        if (list == null || list.isEmpty()) {
            lastUsed = null;
            return;
        }

        // The stored value is a list of item keys joined by "、", as written by recordRecentUse.
        String lastUseStr = SpUtils.getString(SP_NAME, KEY_LAST_USE);
        if (lastUseStr == null || lastUseStr.length() == 0) {
            lastUsed = null;
            return;
        }

        List<ServiceDataItems> items = new ArrayList<>();
        // Arrays.asList gives a fixed-size view. It is only searched here, never changed.
        List<String> usedKeys = Arrays.asList(lastUseStr.split("、"));
        // Items are collected in the order of the groups, not the stored order. A key found in two
        // groups is added twice.
        for (ServiceListData listData : list) {
            List<ServiceDataItems> groupItems = listData.getList();
            if (groupItems == null) continue;
            for (ServiceDataItems item : groupItems) {
                String key = item.getKey();
                if (key == null) continue;
                if (usedKeys.contains(key)) {
                    items.add(item);
                }
            }
        }

        // If no stored key matches any current item, no recent group is shown.
        if (!items.isEmpty()) {
            lastUsed = new ServiceListData("最近使用", items);
        } else {
            lastUsed = null;
        }
    }

    public final void loadServices() {
        RequestApi.getInstance().requestHomepageServices(new SingleDataCallback<ServicePageData>() {
            @Override
            protected void onDataParsed(JSONObject response, ServicePageData data) {
                if (!isViewAttached()) return;

                // The response is cached to default_service.json before it is checked for null.
                JsonUtils.saveAsync(getView() == null ? null : ((Fragment)(getView())).getContext(), data, "default_service.json");
                if (data != null) {
                    // An empty or missing groups or banners list keeps the previous value instead
                    // of clearing it.
                    if (data.getGroups() != null && !data.getGroups().isEmpty()) {
                        groups = data.getGroups();
                    }
                    if (data.getBanners() != null && !data.getBanners().isEmpty()) {
                        banners = data.getBanners();
                    }

                    displayList.clear();
                    // Reset before the rebuild, so a failed match leaves no stale recent group.
                    lastUsed = null;
                    buildLastUsed(groups);

                    if (lastUsed != null) {
                        displayList.add(lastUsed);
                    }
                    if (groups != null) {
                        displayList.addAll(groups);
                    }

                    ServiceFragment view = getView();
                    if (view != null) {
                        view.updateData(displayList, banners);
                    }
                }
            }
        });
    }

    public final void recordRecentUse(ServiceDataItems serviceDataItems) {
        // The first use before any load creates an empty recent group to add to.
        if (lastUsed == null) {
            lastUsed = new ServiceListData("最近使用", new ArrayList<>());
        }

        ServiceListData lastUsedList = lastUsed;
        List<ServiceDataItems> list = lastUsedList == null ? null : lastUsedList.getList();
        // Edits the list returned by lastUsed.getList() in place; without a list nothing is
        // recorded.
        if (list == null) return;

        int index = -1;
        int i = 0;
        Iterator<ServiceDataItems> iterator = list.iterator();
        while (iterator.hasNext()) {
            ServiceDataItems item = iterator.next();
            // Intrinsics.areEqual is null-safe, so items with null keys match each other.
            if (Intrinsics.areEqual(item.getKey(), serviceDataItems.getKey())) {
                index = i;
                break;
            }
            i += 1;
        }

        if (index != -1) {
            list.remove(index);
        }

        // Example: with [A,B,C,D], using C gives [C,A,B,D]. Using a new item E then gives
        // [E,C,A,B], because D is cut by the limit below.
        list.add(0, serviceDataItems);
        if (list.size() > 4) {
            list.subList(4, list.size()).clear();
        }

        // collectionSizeOrDefault only sizes the new list; the loop copies each key in display
        // order.
        Collection<String> array = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (ServiceDataItems keyItem : list) {
            array.add(keyItem.getKey());
        }
        // A limit of -1 means no truncation, so every kept key (at most four) is saved, joined by
        // "、" with no prefix or suffix.
        SpUtils.putString(SP_NAME, KEY_LAST_USE, CollectionsKt.joinToString(CollectionsKt.toList(array), "、", "", "", -1, "...", null));

        // The display list is rebuilt the same way as in loadServices, so the recent group shows
        // first.
        displayList.clear();
        if (lastUsed != null) {
            displayList.add(lastUsed);
        }
        if (groups != null) {
            displayList.addAll(groups);
        }

        ServiceFragment view = getView();
        if (view != null) {
            view.updateData(displayList, banners);
        }
    }
}
