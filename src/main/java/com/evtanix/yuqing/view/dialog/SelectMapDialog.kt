/*
 * Builds its rows in code: one per map app found installed, plus a final cancel row. Each app is a
 * MapApp whose function turns the dialog's arguments into that app's route URI. A tap sends an
 * ACTION_VIEW intent limited to the app's package and closes the dialog. The start point is left
 * out of the URI when both of its coordinates are 0.
 */
package com.evtanix.yuqing.view.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.evtanix.yuqing.R
import com.evtanix.yuqing.common2.ToastUtils
import com.evtanix.yuqing.view.base.BaseDialog

/**
 * Lets the user pick one of the installed map apps and opens its route from the start point to
 * the destination. A start of 0,0 means the app's own current position.
 */
class SelectMapDialog : BaseDialog() {

    /**
     * Pairs a label resource and a package name with a function that builds the route URI from the
     * arguments bundle.
     */
    private class MapApp(val labelRes: Int, val packageName: String, val uri: (Bundle) -> String)

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments ?: Bundle()
        val ctx = inflater.context
        val root = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        /**
         * Rows follow the order of MAP_APPS. With none installed, a toast appears and only the
         * cancel row is shown.
         */
        val installed = MAP_APPS.filter { isInstalled(it.packageName) }
        if (installed.isEmpty()) {
            ToastUtils.showToastRes(R.string.select_map_none)
        }
        (installed.map { it.labelRes to View.OnClickListener { _ -> open(it, args) } } +
                (R.string.cancel to View.OnClickListener { dismissAllowingStateLoss() })).forEach { (label, click) ->
            root.addView(TextView(ctx).apply {
                setText(label)
                gravity = Gravity.CENTER
                // The 40 is in raw pixels, not dp.
                setPadding(0, 40, 0, 40)
                setOnClickListener(click)
            })
        }
        return root
    }

    override fun onStart() {
        super.onStart()
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM, R.style.select_popupwindow_animation_down)
    }

    private fun isInstalled(packageName: String): Boolean {
        return try {
            // getPackageInfo throws for a package that isn't installed, and the catch turns that
            // into false. A detached dialog with no context also counts as not installed.
            context?.packageManager?.getPackageInfo(packageName, 0) != null
        } catch (e: Exception) {
            false
        }
    }

    private fun open(app: MapApp, args: Bundle) {
        // setPackage limits the intent to that one app. If the app can't take it, the catch shows
        // the same no-map toast.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(app.uri(args))).setPackage(app.packageName)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showToastRes(R.string.select_map_none)
        }
        // The dialog closes whether or not the app opened.
        dismissAllowingStateLoss()
    }

    companion object {
        private const val START_LAT = "startLat"
        private const val START_LNG = "startLng"
        private const val START_NAME = "startName"
        private const val END_LAT = "endLat"
        private const val END_LNG = "endLng"
        private const val END_NAME = "endName"

        /**
         * A start counts as given unless both values are exactly 0. So 30.0,0.0 still counts,
         * while 0.0,0.0 routes from the app's current position.
         */
        private fun hasStart(b: Bundle) = b.getDouble(START_LAT) != 0.0 || b.getDouble(START_LNG) != 0.0

        /**
         * Three apps, each with its own scheme and parameter names. With no start, the second
         * entry's URI is the plan prefix followed by only the dlat, dlon, dname, dev and t
         * parameters. Names pass through Uri.encode, since they can hold spaces or separators.
         */
        private val MAP_APPS = listOf(
            MapApp(R.string.select_map_baidu, "com.baidu.BaiduMap") { b ->
                (if (hasStart(b)) "baidumap://map/direction?origin=latlng:${b.getDouble(START_LAT)},${b.getDouble(START_LNG)}|name:${Uri.encode(b.getString(START_NAME))}&"
                else "baidumap://map/direction?") +
                        "destination=latlng:${b.getDouble(END_LAT)},${b.getDouble(END_LNG)}|name:${Uri.encode(b.getString(END_NAME))}&mode=driving"
            },
            MapApp(R.string.select_map_amap, "com.autonavi.minimap") { b ->
                "amapuri://route/plan/?" +
                        (if (hasStart(b)) "slat=${b.getDouble(START_LAT)}&slon=${b.getDouble(START_LNG)}&sname=${Uri.encode(b.getString(START_NAME))}&" else "") +
                        "dlat=${b.getDouble(END_LAT)}&dlon=${b.getDouble(END_LNG)}&dname=${Uri.encode(b.getString(END_NAME))}&dev=0&t=0"
            },
            MapApp(R.string.select_map_tencent, "com.tencent.map") { b ->
                "qqmap://map/routeplan?type=drive&" +
                        (if (hasStart(b)) "from=${Uri.encode(b.getString(START_NAME))}&fromcoord=${b.getDouble(START_LAT)},${b.getDouble(START_LNG)}&" else "") +
                        "to=${Uri.encode(b.getString(END_NAME))}&tocoord=${b.getDouble(END_LAT)},${b.getDouble(END_LNG)}"
            }
        )

        @JvmStatic
        fun newInstance(startLat: Double, startLng: Double, startName: String?, endLat: Double, endLng: Double, endName: String?): SelectMapDialog {
            return SelectMapDialog().apply {
                arguments = Bundle().apply {
                    putDouble(START_LAT, startLat)
                    putDouble(START_LNG, startLng)
                    // Null names are replaced before storing, so the URI builders always read a
                    // non-null name.
                    putString(START_NAME, startName ?: "")
                    putDouble(END_LAT, endLat)
                    putDouble(END_LNG, endLng)
                    putString(END_NAME, endName ?: "")
                }
            }
        }
    }
}
