package com.evtanix.yuqing.utils

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.evtanix.permission.requester.PermissionResult
import com.evtanix.yuqing.permission.PermissionType
import com.evtanix.yuqing.permission.PermissionUtils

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

    /** The radius in km without a trailing ".0": 3.0 gives "3", 0.5 gives "0.5". */
    @JvmStatic
    fun formatDistance(radius: Double): String {
        return if (radius == Math.floor(radius)) radius.toLong().toString() else radius.toString()
    }
}
