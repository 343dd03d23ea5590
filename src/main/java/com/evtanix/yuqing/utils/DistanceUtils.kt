package com.evtanix.yuqing.utils

import android.content.Context
import android.location.Location
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.evtanix.permission.requester.PermissionResult
import com.evtanix.yuqing.permission.PermissionType
import com.evtanix.yuqing.permission.PermissionUtils
import java.util.Locale

/**
 * Locates the device for the nearby-company search and formats search radii.
 */
object DistanceUtils {

    interface LocationListener {
        fun onLocation(location: BDLocation)
    }

    /**
     * Asks for the location permissions; [permissionCallback] gets the outcome. Once granted, one
     * fix is requested and handed to [listener], and the client stops.
     */
    @JvmStatic
    fun startLocation(context: Context?, listener: LocationListener?, permissionCallback: (PermissionResult) -> Unit) {
        PermissionUtils.requestPermissions(context, { result ->
            permissionCallback(result)
            if (result.isAllGranted) {
                val client = LocationUtil.createLocationClient(context) ?: return@requestPermissions
                client.registerLocationListener(object : BDAbstractLocationListener() {
                    override fun onReceiveLocation(location: BDLocation) {
                        client.unRegisterLocationListener(this)
                        client.stop()
                        listener?.onLocation(location)
                    }
                })
                client.start()
            }
        }, "", "", PermissionType.ACCESS_FINE_LOCATION, PermissionType.ACCESS_COARSE_LOCATION)
    }

    /**
     * The distance between two points: metres below 1 km ("350m"), else km with one decimal
     * ("1.2km"); blank when a point is missing.
     */
    @JvmStatic
    fun formatDistance(lat1: Double, lng1: Double, lat2: Double?, lng2: Double?): String {
        if (lat2 == null || lng2 == null) return ""
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lng1, lat2, lng2, result)
        val metres = result[0]
        return if (metres < 1000f) "${metres.toInt()}m" else String.format(Locale.US, "%.1fkm", metres / 1000f)
    }

    /** The radius in km without a trailing ".0": 3.0 gives "3", 0.5 gives "0.5". */
    @JvmStatic
    fun formatDistance(radius: Double): String {
        return if (radius == Math.floor(radius)) radius.toLong().toString() else radius.toString()
    }
}
