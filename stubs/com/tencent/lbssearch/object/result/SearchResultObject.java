// Stand-in for the Tencent LBS search SDK's SearchResultObject: one page of places.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SearchResultObject {
    public static class SearchResultData {
        public String title;
        public String address;
        public LatLng latLng;
    }

    public List<SearchResultData> data = new ArrayList<>();
}
