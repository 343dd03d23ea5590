// Stand-in for the Tencent LBS search SDK's TencentSearch (its place search server cannot be had). A search asks
// Android's Geocoder for places matching "region keyword" and answers one page of them; without a Geocoder on the
// device the listener gets a failure.
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class TencentSearch {
    private final Context context;

    public TencentSearch(Context context) {
        this.context = context;
    }

    public void search(SearchParam param, HttpResponseListener<SearchResultObject> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!Geocoder.isPresent()) {
            main.post(() -> listener.onFailure(-1, "place search is not available on this device", null));
            return;
        }
        new Thread(() -> {
            try {
                int page = Math.max(param.getPageIndex(), 1);
                List<Address> found = new Geocoder(context).getFromLocationName(param.getQuery(), page * param.getPageSize());
                SearchResultObject result = new SearchResultObject();
                for (int i = (page - 1) * param.getPageSize(); found != null && i < found.size(); i++) {
                    Address address = found.get(i);
                    SearchResultObject.SearchResultData item = new SearchResultObject.SearchResultData();
                    item.title = address.getFeatureName();
                    item.address = address.getAddressLine(0);
                    item.latLng = new LatLng(address.getLatitude(), address.getLongitude());
                    result.data.add(item);
                }
                main.post(() -> listener.onSuccess(200, result));
            } catch (Exception e) {
                main.post(() -> listener.onFailure(-1, e.getMessage(), e));
            }
        }).start();
    }
}
