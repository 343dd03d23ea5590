/*
 * Shows a Baidu map with a search centre, a radius circle and an info window, over a draggable
 * bottom sheet that lists companies near that centre. createView sets things up in order: map,
 * location label, sheet, list and filter tabs. The first location fix sets the own position and
 * the search centre, redraws the map and calls requestSearch. The presenter then answers through
 * showResultHeader, onEnterpriseListLoaded and onDetailPageLoaded, which fill the list and set
 * resultTitle and showingResults before redrawing through refreshMap. POI taps, the location
 * dialog, filter tabs, the search box and load-more all read and write the shared fields clickLat,
 * clickLng, radius, keyword and page, which every search request uses.
 */
package com.evtanix.yuqing.view.fragment.search

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.LocationDatas
import com.evtanix.yuqing.bean.search.AroundNearbyData
import com.evtanix.yuqing.bean.search.FilterBean
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo
import com.evtanix.yuqing.schedule.annotation.Subscribe
import com.evtanix.yuqing.common2.ScreenUtils
import com.evtanix.yuqing.common2.ToastUtils
import com.evtanix.yuqing.common.util.event.EventBus
import com.evtanix.yuqing.data.events.MessageEvent
import com.evtanix.yuqing.databinding.FragmentNearbyCompanyBinding
import com.evtanix.yuqing.common.KeyboardUtils
import com.evtanix.yuqing.log.RouterLogger
import com.evtanix.yuqing.login.LoginHelper
import com.evtanix.yuqing.presenter.search.NearbyCompanyPresenter
import com.evtanix.yuqing.analytics.EventTracker
import com.evtanix.yuqing.analytics.TrackingKeys
import com.evtanix.yuqing.utils.AppNavigator
import com.evtanix.yuqing.utils.CommonUtils2
import com.evtanix.yuqing.utils.DistanceUtils
import com.evtanix.yuqing.utils.ExportHelper
import com.evtanix.yuqing.utils.FilterUtils
import com.evtanix.yuqing.utils.NightModeUtils
import com.evtanix.yuqing.utils.ResourceUtils
import com.evtanix.yuqing.utils.SystemHelper
import com.evtanix.yuqing.utils.backdialog.BackDialogRouter
import com.evtanix.yuqing.view.adapter.search.SearchCommonAdapter
import com.evtanix.yuqing.view.base.BaseDialog
import com.evtanix.yuqing.view.base.BaseMVPFragment
import com.evtanix.yuqing.view.dialog.PhoneNumListDialog
import com.evtanix.yuqing.view.dialog.SelectLocationDialog
import com.evtanix.yuqing.view.dialog.SelectMapDialog
import com.evtanix.yuqing.widget.scrolllayout.ScrollLayout
import com.evtanix.yuqing.widget.web.LocationData
import com.evtanix.yuqing.zues.widget.adapterview.adapter.CommonItemDecoration
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter
import java.io.File
import java.io.FileOutputStream

/**
 * Search for nearby companies.
 */
class NearbyCompanyFragment : BaseMVPFragment<NearbyCompanyFragment, NearbyCompanyPresenter>() {
    /**
     * Header of the list, holding the count, distance and export views; it is added hidden and
     * only shown by updateHeaderVisibility while showingResults is true.
     */
    private var headView: View? = null
    /**
     * List footer, whose height is set to the sheet's minimum offset; it is added when no further
     * page exists and removed before each new load.
     */
    private var footView: View? = null
    private var showAllView: TextView? = null
    private var exportView: TextView? = null
    private var distanceView: TextView? = null
    private var numberView: TextView? = null
    private var adapter: SearchCommonAdapter? = null
    private var binding: FragmentNearbyCompanyBinding? = null
    /**
     * Kept so that a tap on the location label is ignored while the previous dialog is still
     * showing.
     */
    private var selectLocationDialog: SelectLocationDialog? = null
    private var baiduMap: BaiduMap? = null
    /**
     * Marker icons are built once in setupMap; renderLocation loads them from resources again if
     * they are still null.
     */
    private var selectedIcon: BitmapDescriptor? = null
    private var unselectedIcon: BitmapDescriptor? = null
    /**
     * Assigned in setupMap just before the first requestLocation, so location fixes can only
     * arrive after the map is set up.
     */
    private var locationListener: DistanceUtils.LocationListener? = null


    /**
     * lat/lng hold the own position and clickLat/clickLng the search centre; both pairs start
     * equal, so only one marker is drawn until a POI or dialog choice moves the centre.
     */
    private var lat = 39.908822 // 纬度
    private var lng = 116.397469 // 经度
    private var clickLat = 39.908822 // 纬度
    private var clickLng = 116.397469 // 经度
    /**
     * Set on the first non-zero fix and cleared only in onEnterpriseListLoaded, so later fixes,
     * including those from the location button, are dropped until a list page arrives.
     */
    private var locating = false
    private var resultsReady = false
    private var city: String? = "北京"
    private var locationName: String? = "天安门"
    /**
     * Text of the map info window: the search prompt while the centre is new, replaced by a result
     * summary once results arrive.
     */
    private var resultTitle = "搜索附近企业"
    /**
     * Chooses the info window button label and whether tapping it opens the sheet or starts a
     * search.
     */
    private var showingResults = false
    /**
     * True until the first location callback; while it is true renderLocation draws nothing and
     * the label tap leaves the sheet alone.
     */
    private var initMap = true

    /**
     * Search radius in kilometres; the default 3.0 matches the initial "3km" tab label, and the
     * same value drives the circle size and the zoom level.
     */
    private var radius = 3.0
    /**
     * One-based page counter: requestSearch resets it, loadMore increments it, and
     * onDetailPageLoaded can step it back.
     */
    private var page = 1
    /**
     * Set by the debounced search box and sent with every search request.
     */
    private var keyword = ""


    /**
     * Redraws the map; [changeZoom] re-applies the zoom level for the current radius.
     */
    fun refreshMap(changeZoom: Boolean) {
        // The current fields are copied into a LocationDatas now, so field changes made before the
        // posted render runs do not alter this frame.
        val locationDatas = LocationDatas()
        locationDatas.setLatitude(lat)
        locationDatas.setLongitude(lng)
        locationDatas.setClickLatitude(clickLat)
        locationDatas.setClickLongitude(clickLng)
        locationDatas.setRadius(radius)
        locationDatas.setInitMap(initMap)
        locationDatas.setChangeZoom(changeZoom)
        locationDatas.setContent(resultTitle)
        locationDatas.setShowCount(showingResults)
        // Rendering runs later on the map view's message queue; with no binding or map view
        // nothing is posted.
        binding?.mapView?.post {
            renderLocation(locationDatas)
        }
    }

    private fun renderLocation(locationDatas: LocationDatas?) {
        // Nothing is drawn while the map is still in its initial state or when the data reports
        // itself invalid.
        if (locationDatas != null && !locationDatas.isInitMap && locationDatas.isValid) {
            val map = baiduMap ?: binding?.mapView?.map ?: return
            val ctx = context ?: return
            val point = LatLng(locationDatas.clickLatitude ?: 0.0, locationDatas.clickLongitude ?: 0.0)
            // changeZoom false keeps whatever zoom the user has; with true, a radius of 3.0 gives
            // 13.0.
            val zoom = if (!locationDatas.changeZoom) map.mapStatus.zoom else getZoomForRadius(locationDatas.radius)
            map.hideInfoWindow()
            // Every overlay and the info window are removed first, so each render redraws the
            // markers and the circle from scratch.
            map.clear()
            map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, zoom))
            val infoView = LayoutInflater.from(ctx).inflate(R.layout.layout_map_search, null, false)
            infoView.findViewById<TextView>(R.id.text)?.text = locationDatas.content
            val button = infoView.findViewById<TextView>(R.id.btn)
            // While results are shown the button offers to view them; otherwise it offers to
            // search, matching the branches in onSearchToggleClick.
            button?.text = if (locationDatas.isShowCount) ctx.getString(R.string.str_chakan) else ctx.getString(R.string.str_search)
            button?.setOnClickListener { onSearchToggleClick() }
            val selected = selectedIcon ?: BitmapDescriptorFactory.fromResource(R.drawable.select_location)
            map.addOverlay(MarkerOptions().position(point).icon(selected))
            // The window is anchored at the search centre with a vertical offset of -10.
            map.showInfoWindow(InfoWindow(infoView, point, -10))
            // The own location gets a second marker when another point was picked
            if (locationDatas.clickLongitude != locationDatas.longitude || locationDatas.clickLatitude != locationDatas.latitude) {
                val center = LatLng(locationDatas.latitude ?: 0.0, locationDatas.longitude ?: 0.0)
                val unselected = unselectedIcon ?: BitmapDescriptorFactory.fromResource(R.drawable.un_select_location)
                map.addOverlay(MarkerOptions().position(center).icon(unselected))
            }
            // Circle radius is in metres: radius × 1000, for example 0.5 km gives 500; a null
            // radius falls back to 3.0, which gives 3000.
            map.addOverlay(
                CircleOptions().center(point)
                    .radius(((locationDatas.radius ?: 3.0) * 1000.0).toInt())
                    .fillColor(1291818284)
                    .stroke(Stroke(0, 0))
            )
        }
    }

    private fun requestLocation() {
        // Fixes arrive through locationListener; if any permission is refused, a search runs at
        // once around the current clickLat/clickLng, which are still the defaults on a first
        // start.
        DistanceUtils.startLocation(mContext, locationListener) { permissionResult ->
            if (!permissionResult.isAllGranted) {
                requestSearch(true)
            }
        }
    }

    /**
     * The map type is always set to normal; a custom style is enabled only in night mode with a
     * usable style file, and any exception is logged and leaves the map unstyled.
     */
    private fun applyMapStyle(mapView: MapView) {
        try {
            val isNightMode = NightModeUtils.isNightMode(requireContext())
            mapView.map.mapType = BaiduMap.MAP_TYPE_NORMAL
            if (!isNightMode) {
                mapView.setMapCustomStyleEnable(false)
                return
            }

            val stylePath = getNightStylePath()
            if (stylePath.isNullOrEmpty()) {
                mapView.setMapCustomStyleEnable(false)
                return
            }

            // The style path is set before the custom style is enabled.
            mapView.setMapCustomStylePath(stylePath)
            mapView.setMapCustomStyleEnable(true)
        } catch (t: Exception) {
            Log.e(TAG, "Unable to apply Baidu map theme", t)
        }
    }

    /**
     * Copies the bundled night style from assets into the app's files directory and returns its
     * absolute path, or null if the copy or file access fails.
     */
    private fun getNightStylePath(): String? {
        return try {
            val stylePath = File(requireContext().filesDir, "baidu_map_night_style.json")
            // A zero-length file counts as missing, so an empty leftover is copied over again.
            if (!stylePath.exists() || stylePath.length() == 0L) {
                try {
                    requireContext().assets.open("baidu_map_night_style.json").use { input ->
                        FileOutputStream(stylePath).use { output ->
                            input.copyTo(output)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Unable to load Baidu night map style", e)
                    return null
                }
            }
            stylePath.absolutePath
        } catch (e: Exception) {
            Log.e(TAG, "Unable to load Baidu night map style", e)
            null
        }
    }

    /**
     * The checks run top to bottom, so the bounds 0.2 and 0.5 both fall in the 15.6 branch, 8.0
     * and above give 11.3, and a null radius gives 13.
     */
    private fun getZoomForRadius(radius: Double?): Float {
        return when {
            radius == null -> 13f
            radius < 0.2 -> 17.8f
            radius in 0.2..0.5 -> 15.6f
            radius > 0.5 && radius <= 1.0 -> 14.6f
            radius > 1.0 && radius <= 3.0 -> 13.0f
            radius > 3.0 && radius <= 5.0 -> 12.3f
            radius > 5.0 && radius < 8.0 -> 11.6f
            else -> 11.3f
        }
    }

    /**
     * Always restarts at page 1 with the current keyword, search centre, radius and filter data;
     * queryTotal is passed straight to the presenter.
     */
    fun requestSearch(queryTotal: Boolean) {
        page = 1
        presenter?.searchNearby(
            queryTotal,
            page,
            keyword,
            clickLat,
            clickLng,
            radius,
            binding?.filterTabView?.filterData
        )
    }

    /**
     * The click is tracked with a label that depends on showingResults; with results shown the
     * sheet is opened, otherwise a new search starts.
     */
    private fun onSearchToggleClick() {
        val params = mutableMapOf<String, Any>().apply {
            put("content", if (showingResults) "查看" else "搜索")
        }
        EventTracker.trackClickRaw(
            TrackingKeys.KC_DA_ENTERPRISE_NEARBY_XUANFU_CLICK,
            params
        )
        if (showingResults) {
            binding?.scrollLayout?.open()
        } else {
            requestSearch(true)
        }
    }

    /**
     * Three tabs are added with request types 6, 2 and 3; the two non-distance tabs load their
     * options from cached JSON lists.
     */
    private fun setupFilterTabs() {
        binding?.filterTabView?.addFilterTab(
            fragmentManager,
            "3km",
            FilterUtils.getDistanceFilters(),
            6
        )
        binding?.filterTabView?.addFilterTab(
            fragmentManager,
            resources.getString(R.string.filter_tab_all_project),
            FilterUtils.loadCachedList(
                context,
                "industry_filter_new.json",
                FilterBean::class.java
            ),
            2
        )
        binding?.filterTabView?.addFilterTab(
            fragmentManager,
            resources.getString(R.string.str_more),
            FilterUtils.loadCachedList(
                context,
                "mixed_filter.json",
                FilterBean::class.java
            ),
            3
        )
        // 7 is the same value that setupRecycler passes to SearchCommonAdapter.
        binding?.filterTabView?.setSearchRequsetType(7)
        // Closing any tab starts a new search; only the distance tab (6) changes the radius first
        // and redraws with a new zoom.
        binding?.filterTabView?.setTabViewDismissListener { requestType, _ ->
            when (requestType) {
                6 -> {
                    // With no distance selected the radius falls back to 3.0.
                    radius = binding?.filterTabView?.filterData?.distance ?: 3.0
                    refreshMap(true)
                }
            }
            requestSearch(true)
        }
    }

    /**
     * Setup Baidu map.
     * */
    private fun setupMap() {
        // Without a map view the whole setup, including the first location request, is skipped.
        binding?.mapView?.let { mapView ->
            baiduMap = mapView.map
            applyMapStyle(mapView)
            baiduMap?.uiSettings?.isOverlookingGesturesEnabled = false
            baiduMap?.uiSettings?.isRotateGesturesEnabled = false
            // The first camera position uses the default own coordinates, with zoom 13.0 for the
            // default radius of 3.0.
            baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(LatLng(lat, lng), getZoomForRadius(
                radius)))
            selectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.select_location)
            unselectedIcon = BitmapDescriptorFactory.fromResource(R.drawable.un_select_location)
            baiduMap?.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
                // Taps on empty map areas are ignored; only POI taps move the search centre.
                override fun onMapClick(latLng: LatLng) {
                }

                // Moves the search centre to the POI and redraws at the current zoom, but does not
                // search; the user must tap the info window button for that.
                override fun onMapPoiClick(mapPoi: MapPoi) {
                    val p = mapPoi.position
                    RouterLogger.getInstance().debug(TAG, "onMapClicked: " + mapPoi.name + " " + p.latitude + " " + p.longitude)
                    clickLat = p.latitude
                    clickLng = p.longitude
                    locationName = mapPoi.name
                    binding?.locationText?.text = mapPoi.name
                    resultTitle = "搜索附近企业"
                    showingResults = false
                    refreshMap(false)
                }
            })
            locationListener = object : DistanceUtils.LocationListener {
                override fun onLocation(location: BDLocation) {
                    // A 0,0 fix counts as no fix: the map is unlocked and drawn at the current
                    // coordinates, but no search is run.
                    if (location.latitude == 0.toDouble() && location.longitude == 0.toDouble()) {
                        initMap = false
                        refreshMap(true)
                    } else {
                        if (locating) {
                            return
                        }
                        // Marked before the redraw and search so that a repeat fix is dropped
                        // until onEnterpriseListLoaded clears the flag.
                        locating = true
                        initMap = false
                        resultTitle = "搜索附近企业"
                        showingResults = false
                        city = location.city
                        val addrStr = location.addrStr
                        // The street address is used when present, otherwise the location
                        // description.
                        locationName = if (addrStr.isNullOrBlank()) location.locationDescribe else addrStr
                        binding?.locationText?.text = locationName
                        lat = location.latitude
                        lng = location.longitude
                        clickLat = location.latitude
                        clickLng = location.longitude
                        refreshMap(true)
                        requestSearch(true)
                        // The same coordinates are broadcast on the event bus as a type 12
                        // MessageEvent for other subscribers.
                        EventBus.post(MessageEvent(12, LocationData(location.latitude, location.longitude)))
                    }
                }
            }
            requestLocation()
        }
    }

    /**
     * Requests the next page with queryTotal false and the same centre, radius, keyword and filter
     * data as the first page.
     */
    private fun loadMore() {
        presenter?.searchNearby(
            false,
            ++page,
            keyword,
            clickLat,
            clickLng,
            radius,
            binding?.filterTabView?.filterData
        )
    }

    /**
     * Does nothing unless the presenter has a total count and the filter tab has filter data; the
     * search centre and distance are written into the filter params before the export check.
     */
    private fun onExportClick(v: View?) {
        EventTracker.trackClick(TrackingKeys.KC_DA_ENTERPRISE_NEARBY_DATAEXPORT_CLICK)
        val companyTotal = presenter?.totalCount ?: return
        binding?.filterTabView?.filterData?.let {
            it.params?.setAround(
                AroundNearbyData(clickLat, clickLng, it.distance)
            )
            ExportHelper.checkPermissionAndExport(
                mContext,
                "boolean_export_nearby_company_search",
                "company_around",
                "business_quota_export_company_search",
                it.contentDTO,
                companyTotal,
                null,
                null,
                null
            )
        }

    }

    /**
     * Opens the company detail only after the login check passes and only when org_id is not
     * blank.
     */
    private fun onResultClick(pos: Int, item: SearchEnterpriseInfo.ListDTO) {
        EventTracker.trackClick(TrackingKeys.KC_DA_ENTERPRISE_NEARBY_SEARCHRESULT_CLICK)
        LoginHelper.requireLoginWithCallback(mContext, {
            if (!CommonUtils2.isBlankString(item.org_id)) {
                AppNavigator.openEnterpriseDetail(mContext, item.org_id)
            }
        })
    }

    /**
     * Action 1 opens map navigation to the item; action 0 calls its phone number or numbers.
     */
    private fun onResultAction(action: Int, item: SearchEnterpriseInfo.ListDTO) {
        when (action) {
            1 -> {
                EventTracker.trackClick(TrackingKeys.KC_DA_ENTERPRISE_NEARBY_NAVIGATION_CLICK)
                if (item.coordinates != null && item.coordinates.isNotEmpty() && item.coordinates[0] != null && item.coordinates[1] != null) {
                    // The second and first coordinate entries are passed in that order; an entry
                    // that casts to null becomes 0.0.
                    val selectMapDialog: BaseDialog = SelectMapDialog.newInstance(0.0, 0.0, "", item.coordinates[1] as Double? ?: 0.0, item.coordinates[0] as Double? ?: 0.0, item.address)
                    fragmentManager?.let {
                        selectMapDialog.show(it, "SelectMapDialog")
                    }
                }
            }
            0 -> {
                EventTracker.trackClick(TrackingKeys.KC_DA_ENTERPRISE_NEARBY_PHONE_CLICK)
                //打电话
                item.phone_num?.let {
                    if (it.isNotEmpty()) {
                        // Quotes are stripped from the first number; one number is dialled
                        // directly, while several open a dialog listing them all.
                        val phones = it[0].replace("\"".toRegex(), "")
                        if (item.phone_num.size == 1) {
                            SystemHelper.dialPhone(mContext, "tel:$phones")
                        } else {
                            val phoneDialog: BaseDialog = PhoneNumListDialog.newInstance(ArrayList(item.phone_num))
                            fragmentManager?.let {
                                phoneDialog.show(it, "PhoneNumListDialog")
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setupScrollLayout() {
        // Calculate minimum offset
        binding?.scrollLayout?.setMinOffset((ScreenUtils.getScreenSize(mContext)[1] * 0.1).toInt())
        // Calculate maximum offset
        binding?.scrollLayout?.setMaxOffset((ScreenUtils.getScreenSize(mContext)[1] * 0.45).toInt())
        // Calculate exit offset
        binding?.scrollLayout?.setExitOffset(ScreenUtils.dp2px(mContext, 120f))
        // Exit condition exists
        binding?.scrollLayout?.setIsSupportExit(true)
        // Support horizontal scrolling
        binding?.scrollLayout?.setAllowHorizontalScroll(true)
        // Set event monitoring
        binding?.dragContent?.setOnGestureDetectorListener {
            binding?.scrollLayout?.scrollToTop()
        }
        binding?.scrollLayout?.setOnScrollChangedListener(object : ScrollLayout.OnScrollChangedListener {
            // Previous offset, kept so that onScroll can tell the drag direction by comparing it
            // with the new one.
            private var top = 0f
            override fun onScroll(currentTop: Float) {
                // Monitor scrolling
                if (binding?.exitTipView?.visibility == View.VISIBLE) {
                    binding?.exitTipView?.visibility = View.GONE
                }
                //直接向上拖动，键盘必隐藏
                if (currentTop > top) {
                    // Focus moves to the search container so that the edit text loses focus before
                    // the keyboard is hidden.
                    if (binding?.searchLayout?.searchEditText?.isFocused == true) {
                        binding?.searchLayout?.requestFocus()
                        KeyboardUtils.hideKeyboard(binding?.searchLayout?.searchEditText)
                    }
                }
                top = currentTop
            }

            override fun onStatusChanged(status: ScrollLayout.ScrollStatus?) {
                // Monitor status changes
                if (status == ScrollLayout.ScrollStatus.EXIT) {
                    binding?.exitTipView?.visibility = View.VISIBLE
                }
            }

            override fun onOffsetChanged(maxOffset: Int) {}
        })
        // Initialize
        binding?.scrollLayout?.initialize()
        binding?.searchLayout?.setHint(R.string.str_search_nearby_enter)
        binding?.searchLayout?.searchEditText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (binding?.scrollLayout?.getCurrentStatus() == ScrollLayout.ScrollStatus.OPENED) {
                    binding?.scrollLayout?.open()
                }
            }
        }
        // A one-character keyword only shows a hint toast; the search runs anyway, and the Enter
        // release is consumed.
        binding?.searchLayout?.searchEditText?.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                if (!CommonUtils2.isBlankString(keyword) && keyword.length < 2) {
                    ToastUtils.showToastRes(R.string.search_len_toast_msg)
                }
                requestSearch(true)
                KeyboardUtils.hideKeyboard(v)
                true
            } else false
        }
        binding?.searchLayout?.setOnClickListener { EventTracker.trackClick(TrackingKeys.KC_DA_ENTERPRISE_NEARBY_SEARCHBOX_CLICK) }
        // Each debounced text change stores the trimmed text as the keyword and restarts the
        // search at page 1.
        binding?.searchLayout?.startDebounceCollection(
            { s ->
                keyword = s?.trim().toString()
                requestSearch(true)
            }
        )
        binding?.locationButton?.setOnClickListener { v: View? ->
            EventTracker.trackClick(TrackingKeys.KC_DA_ENTERPRISE_NEARBY_GPS_CLICK)
            // Starts location again; a fix only takes effect if no earlier fix is still waiting
            // for its list.
            requestLocation()
        }
    }

    private fun setupLocationLabel() {
        binding?.locationText?.text = locationName
        // The label is capped at the screen width minus a fixed 66 pixels.
        binding?.locationText?.maxWidth = ScreenUtils.getScreenSize(mContext)[0] - 24 - 32 - 10
        binding?.locationText?.setOnClickListener { v: View? ->
            EventTracker.trackClick(TrackingKeys.KC_DA_ENTERPRISE_NEARBY_SELECT_LOCATION_CLICK)
            // A new location dialog is only shown once the current one is no longer showing
            if (selectLocationDialog != null && selectLocationDialog?.isNotShowing() == false) {
                return@setOnClickListener
            }
            // The sheet is closed only once the map has left its initial state.
            if (!initMap) {
                binding?.scrollLayout?.close()
            }
            selectLocationDialog = SelectLocationDialog.newInstance(city)
            selectLocationDialog?.setListener(object : SelectLocationDialog.LocationCallback {
                // A null coordinate leaves that axis of the centre unchanged; lat/lng stay put, so
                // the own-position marker shows once the centre differs.
                override fun onLocationSelected(latitude: Double?, longitude: Double?, description: String?) {
                    if (latitude != null) {
                        clickLat = latitude
                    }
                    if (longitude != null) {
                        clickLng = longitude
                    }
                    binding?.locationText?.text = description
                    refreshMap(true)
                    requestSearch(true)
                }
            })
            fragmentManager?.let {
                selectLocationDialog?.show(it, "SelectLocationDialog")
            }
        }
    }

    private fun onBackClick(view: View?) {
        // BackDialogRouter receives finishing the activity as the action to run.
        BackDialogRouter.showOrRun(activity) { getActivity()?.finish() }
    }

    /**
     * Applies [topMargin] to the top bar.
     */
    fun setTopMargin(topMargin: Int) {
        if (binding?.topBar != null) {
            // The cast assumes the top bar sits in a ConstraintLayout.
            val layoutParams = binding?.topBar?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = topMargin
            binding?.topBar?.layoutParams = layoutParams
        }
    }

    /**
     * Show result count header view
     */
    fun showResultHeader(totalCount: Int) {
        // Resets the list for a new first page: clears the items and the footer, shows the search
        // and filter bars, and takes the sheet out of the EXIT state with exit disabled.
        adapter?.clearItems()
        if (binding?.recyclerView?.containsFooterView(footView) == true) {
            binding?.recyclerView?.removeFooterView(footView)
        }
        if (binding?.searchLayout?.visibility != View.VISIBLE) {
            binding?.searchLayout?.visibility = View.VISIBLE
        }
        if (binding?.filterTabView?.visibility != View.VISIBLE) {
            binding?.filterTabView?.visibility = View.VISIBLE
        }
        val scrollStatus = binding?.scrollLayout?.getCurrentStatus()
        if (scrollStatus == ScrollLayout.ScrollStatus.EXIT) {
            binding?.scrollLayout?.close()
            binding?.scrollLayout?.setIsSupportExit(false)
        }
        numberView?.text = totalCount.toString()
        distanceView?.text = getString(R.string.nearby_str, DistanceUtils.formatDistance(radius))
        exportView?.visibility = View.GONE
        // The map title shows the total count here. Export stays hidden until
        // onEnterpriseListLoaded shows it.
        resultTitle = "附近${DistanceUtils.formatDistance(radius)}km找到${totalCount}家企业"
        showingResults = true
        refreshMap(false)
        binding?.filterTabView?.setHasData(totalCount)
    }

    /**
     * Toggle header visibility
     */
    fun updateHeaderVisibility() {
        // Only acts on the first page; the header follows showingResults and the list scrolls back
        // to its first item.
        if (page != 1) {
            return
        }
        headView?.let {
            if (showingResults) {
                if (it.visibility == View.GONE) {
                    it.visibility = View.VISIBLE
                }
            } else {
                if (it.visibility == View.VISIBLE) {
                    it.visibility = View.GONE
                }
            }
        }
        binding?.recyclerView?.scrollToItem(0)
    }

    /**
     * Shows a loaded page of nearby companies
     */
    fun onEnterpriseListLoaded(data: SearchEnterpriseInfo, list: List<SearchDetailAllInfo>?) {
        // Removes the footer and ends the loading indicator before anything is appended.
        if (binding?.recyclerView?.containsFooterView(footView) == true) {
            binding?.recyclerView?.removeFooterView(footView)
        }
        binding?.recyclerView?.finishLoading()
        // Clearing this lets the next location fix be handled again.
        locating = false
        // Page 1 clears the list, shows the bars, leaves EXIT mode, sets the result title, shows
        // export and redraws without changing the zoom; later pages only append.
        if (page == 1) {
            adapter?.clearItems()
            resultsReady = true
            if (binding?.searchLayout?.visibility != View.VISIBLE) {
                binding?.searchLayout?.visibility = View.VISIBLE
            }

            if (resultsReady) {
                if (binding?.filterTabView?.visibility != View.VISIBLE) {
                    binding?.filterTabView?.visibility = View.VISIBLE
                }
            }
            val scrollStatus = binding?.scrollLayout?.getCurrentStatus()
            if (scrollStatus == ScrollLayout.ScrollStatus.EXIT) {
                binding?.scrollLayout?.close()
                binding?.scrollLayout?.setIsSupportExit(false)
            }
            resultTitle = "附近${DistanceUtils.formatDistance(radius)}km找到${data.total}家企业"
            showingResults = true
            exportView?.visibility = View.VISIBLE
            refreshMap(false)
        }
        // Items are added together with the keyword and the search centre coordinates.
        adapter?.addItemsWithLocation(list, keyword, clickLat, clickLng)
        binding?.filterTabView?.setHasData(data.total)
        numberView?.text = data.total.toString()
        distanceView?.text = getString(R.string.nearby_str, DistanceUtils.formatDistance(radius))
        binding?.recyclerView?.setHasMoreItems(data.next_page)
        updateHeaderVisibility()
        // On the last page the footer and its show-all view are shown.
        if (!data.next_page) {
            footView?.let {
                if (binding?.recyclerView?.containsFooterView(it) == false) {
                    binding?.recyclerView?.addFooterView(it)
                }
            }
            showAllView?.visibility = View.VISIBLE
        }

    }

    /**
     * Shows a single detail module returned by a search
     */
    fun onDetailPageLoaded(resultCount: Int, info: SearchDetailAllInfo) {
        // Handles one module result: page 1 first resets the list through showResultHeader with
        // resultCount.
        resultsReady = true
        if (footView != null) {
            binding?.recyclerView?.let {
                if (it.containsFooterView(footView)) {
                    it.removeFooterView(footView)
                }
            }
        }
        binding?.recyclerView?.finishLoading()
        if (page == 1) {
            showResultHeader(resultCount)
        }
        val moduleType = info.module_type
        // Modules -4 and -5 are appended, with a -4 skipped if a VIP-limit item is already listed,
        // then end paging with the footer shown and page stepped back.
        if (moduleType != -4 && moduleType != -5) {
            // Other modules are only added on page 1 or to a non-empty list. Otherwise the load is
            // marked failed and page is rolled back, so the next load-more retries the same page.
            if (page == 1 || (adapter?.itemCount ?: 0) > 0) {
                this.adapter?.addItem(info, keyword)
            } else {
                binding?.recyclerView?.showLoadFailed()
                page--
                ToastUtils.showToastRes(R.string.load_failed_reset)
            }
        } else {
            if (moduleType == -4 && adapter?.hasVipLimitItem() == true) {
                return
            }
            this.adapter?.addItem(info, keyword)
            footView?.let {
                if (binding?.recyclerView?.containsFooterView(it) == false) {
                    binding?.recyclerView?.addFooterView(it)
                }
            }
            showAllView?.visibility = View.GONE
            page--
            binding?.recyclerView?.setHasMoreItems(false)
        }
    }

    fun setupRecycler() {
        // Ten items count as one page for the load-more logic.
        binding?.recyclerView?.setOnePageSize(10)
        binding?.recyclerView?.setLoadMoreListener {
            loadMore()
        }
        binding?.recyclerView?.innerRecyclerView?.clipChildren = false
        binding?.recyclerView?.innerRecyclerView?.clipToPadding = false
        binding?.recyclerView?.addItemDecoration(
            CommonItemDecoration(
                mContext,
                R.color.main_bg_color_f5f5f5
            )
        )
        binding?.recyclerView?.setLayoutManager(LinearLayoutManager(mContext))
        footView =
            LayoutInflater.from(mContext).inflate(R.layout.search_recycle_footview, binding?.recyclerView, false)
        footView?.let {
            val params = it.layoutParams as ViewGroup.LayoutParams
            // Reads the sheet's minimum offset, so setupScrollLayout must run before this, as
            // createView does.
            params.height = binding?.scrollLayout?.minOffset ?: 0
            it.layoutParams = params
        }
        showAllView = footView?.findViewById(R.id.show_all_data)
        headView =
            LayoutInflater.from(mContext).inflate(R.layout.search_recycle_headview, binding?.recyclerView, false)
        numberView = headView?.findViewById(R.id.data_numers)
        exportView = headView?.findViewById(R.id.export_data)
        exportView?.setTextColor(ResourceUtils.getColor(R.color.color_4A90E2))
        exportView?.setOnClickListener { v: View -> onExportClick(v) }
        distanceView = headView?.findViewById(R.id.data_distance)
        headView?.findViewById<TextView>(R.id.data_numers_desc)?.text = getString(R.string.search_top_tip_company)
        distanceView?.text = getString(R.string.nearby_str, DistanceUtils.formatDistance(radius))

        // Built with the same search type 7 set on the filter tab view.
        adapter = SearchCommonAdapter(mContext, 7)
        adapter?.setItemClickListener<SearchEnterpriseInfo.ListDTO> { pos, item ->
            onResultClick(pos, item)
        }
        adapter?.setSecondaryClickListener<SearchEnterpriseInfo.ListDTO> { action, item ->
            onResultAction(action, item)
        }
        binding?.recyclerView?.setAdapter(ExtendedRecyclerAdapter(adapter))
        // The header starts hidden; updateHeaderVisibility shows it once results are present.
        headView?.let {
            binding?.recyclerView?.addHeaderView(it)
            it.visibility = View.GONE
        }
        binding?.recyclerView?.setPullToRefreshEnabled(false)
        binding?.recyclerView?.initLoadMore()
        // Any change in scroll state moves focus off the search box and hides the keyboard.
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                binding?.searchLayout?.requestFocus()
                KeyboardUtils.hideKeyboard(binding?.searchLayout?.searchEditText)
            }
        })
    }

    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters here: the scroll layout is set up before the list reads its minimum
        // offset, and the event bus is registered before the first location fix can post to it.
        binding = FragmentNearbyCompanyBinding.inflate(inflater, container, false)
        binding?.root?.post(Runnable {
            val statusBarHeight = SystemHelper.getStatusBarHeight()
            // A status bar height of -1 or 0 leaves the top bar margin unchanged.
            if (statusBarHeight != -1 && statusBarHeight != 0) {
                setTopMargin(statusBarHeight)
            }
        })
        // MapView lifecycle calls are forwarded from the fragment's onCreate, onResume, onPause,
        // onSaveInstanceState and onDestroy.
        binding?.mapView?.onCreate(mContext, savedInstanceState)
        binding?.backLayout?.setOnClickListener { v: View? -> onBackClick(v) }
        EventTracker.trackShowRaw(TrackingKeys.KC_DA_ENTERPRISE_NEARBY, null)
        EventBus.register(this)
        setupMap()
        setupLocationLabel()
        setupScrollLayout()
        setupRecycler()
        setupFilterTabs()
        return binding?.root
    }

    override fun showProgress(show: Boolean) {
        super.toggleProgressBar(show, binding?.progressView)
    }

    override fun onDestroy() {
        // Unregistered here to pair with the registration in createView.
        EventBus.unregister(this)
        binding?.mapView?.onDestroy()
        super.onDestroy()
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        RouterLogger.getInstance().debug(TAG, "onMessageEvent " + event.type)
        // Events are ignored once the activity is finishing.
        if (isActivityFinishing) {
            return
        }
        when (event.type) {
            // Type 0 searches again only when the list holds items needing login; type 4 drops the
            // VIP-limit item and re-enables loading more; type 6 passes a FilterBean to the filter
            // tab.
            0 -> if (adapter?.hasNeedLoginItems() == true) {
                var isFoot = binding?.recyclerView?.containsFooterView(footView)
                if (isFoot == true) {
                    binding?.recyclerView?.removeFooterView(footView)
                }
                requestSearch(true)
            }
            4 -> if (adapter?.hasVipLimitItem() == true) {
                var isFoot = binding?.recyclerView?.containsFooterView(footView)
                if (isFoot == true) {
                    binding?.recyclerView?.removeFooterView(footView)
                }
                adapter?.removeVipLimitItem()
                binding?.recyclerView?.setHasMoreItems(true)
            }
            6 -> {
                val filterBean = event.data as FilterBean
                binding?.filterTabView?.setThreeMixSelectFilterData(filterBean)
             }
        }

    }

    override fun onResume() {
        binding?.mapView?.onResume()
        super.onResume()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding?.mapView?.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * Takes no arguments; all state starts from the field defaults.
         */
        fun newInstance(): NearbyCompanyFragment {
            return NearbyCompanyFragment()
        }
    }
}
