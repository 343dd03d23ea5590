// Stand-in for the Tencent map SDK's TextureMapView. The map renderer and its tiles are not rebuilt: the view is an empty
// frame holding a TencentMap that keeps the camera and overlays and shows a marker's info window as a child view.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final TencentMap map;

    public TextureMapView(Context context) {
        super(context);
        map = new TencentMap(this);
    }

    public TencentMap getMap() {
        return map;
    }

    /** No renderer is kept here, so there is nothing to release. */
    public void onDestroy() {
    }
}
