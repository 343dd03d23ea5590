/*
 * Scans codes through the binding's scan view and decides what to do with each decoded text. If
 * the text has a query string with source=PC and a qrid value, the user is asked to log in and the
 * PC login screen opens with that qrid. Any other text is opened as a URL. Scanning starts in
 * onResume, after camera permission is granted if needed, and stops in onPause. The binding is
 * kept in a field so that trackPage and the lifecycle callbacks can reach the scan view, and the
 * activity finishes after any nonempty result.
 */
package com.evtanix.yuqing.scan

import com.google.zxing.Result
import com.evtanix.permission.requester.PermissionResult
import com.evtanix.yuqing.R
import com.evtanix.yuqing.common2.ToastUtils
import com.evtanix.yuqing.databinding.ActivityQcodeScanBinding
import com.evtanix.yuqing.login.LoginHelper
import com.evtanix.yuqing.permission.PermissionType
import com.evtanix.yuqing.permission.PermissionUtils
import com.evtanix.yuqing.utils.AppNavigator
import com.evtanix.yuqing.utils.CommonUtils2
import com.evtanix.yuqing.utils.NightModeUtils
import com.evtanix.yuqing.utils.appconfig.ConfigManager
import com.evtanix.yuqing.view.activity.login.PcLoginActivity
import com.evtanix.yuqing.view.base.BaseBindingActivity
import com.evtanix.yuqing.view.base.setGoHomeVisible
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils

class QrCodeActivity : BaseBindingActivity<ActivityQcodeScanBinding>() {

    /**
     * These markers are matched with contains and replace on each query pair, so they are not
     * treated as exact keys.
     */
    private val sourceParam = "source="
    private val pcSource = "PC"
    private val qridParam = "qrid="
    private var binding: ActivityQcodeScanBinding? = null

    override fun applyStatusBarStyle(): Int {
        SystemBarUtils.setStatusBarDarkMode(this, NightModeUtils.isNightMode(this))
        return 1
    }

    /**
     * Returns a qrid only when the text mentions qrid= and its pairs declare source=PC. For
     * example, "a?source=PC&qrid=42" splits after '?' into [source=PC, qrid=42], which gives "42".
     * With no '?', indexOf returns -1 and the whole string is split.
     */
    private fun extractQrid(content: String): String? {
        if (!content.contains(qridParam)) {
            return null
        }

        val sub = content.substring(content.indexOf("?") + 1)
        // dropLastWhile removes the empty pieces left by trailing '&' characters.
        val list = sub.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (!isPcSource(list)) {
            return null
        }

        return findQrid(list)
    }

    /**
     * The first pair containing qrid= wins. A bare "qrid=" yields an empty string, and the caller
     * treats that as no qrid.
     */
    private fun findQrid(ss: Array<String>): String? {
        for (s in ss) {
            if (s.contains(qridParam)) {
                return s.replace(qridParam, "")
            }
        }
        return null
    }

    /**
     * Only the first pair containing source= is checked, and its value must equal PC exactly,
     * including case.
     */
    private fun isPcSource(ss: Array<String>): Boolean {
        for (s in ss) {
            if (s.contains(sourceParam)) {
                val value = s.replace(sourceParam, "")
                return pcSource == value
            }
        }
        return false
    }

    /**
     * Each call inflates a new binding and replaces the stored field, which the other methods then
     * read.
     */
    override fun getBinding(): ActivityQcodeScanBinding {
        binding = ActivityQcodeScanBinding.inflate(layoutInflater)
        return binding!!

    }

    override fun trackPage() {
        super.trackPage()
        initViews()
        showTitle(R.string.scan_str)
        setGoHomeVisible(this, false)

        // The listener hands every decode on to handleScanResult and then returns true.
        binding?.scanView?.setOnDecodeScanListener { scanResult, barcode ->
            handleScanResult(scanResult)
            true
        }
    }

    /**
     * A null or empty result is ignored, and the activity stays open.
     */
    private fun handleScanResult(scanResult: Result?) {
        if (scanResult != null) {
            val content = scanResult.text
            if (content != null && !CommonUtils2.isEmpty(content)) {
                if (ConfigManager.isReleaseServer()) {
                    ToastUtils.showToast(content)
                }

                val qrid = extractQrid(content)
                // An empty or missing qrid falls back to opening the raw text as a URL.
                if (qrid == null || qrid.isEmpty()) {
                    AppNavigator.openUrl(requireContext(), content)
                } else {
                    // PcLoginActivity is started from the login callback with the extracted qrid.
                    LoginHelper.requireLoginWithCallback(this) { PcLoginActivity.LAUNCHER.start(this, qrid) }
                }
                // The activity finishes after either route, so one scan leads to one action.
                finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        binding?.scanView?.stopScan(this)
    }

    override fun onResume() {
        super.onResume()
        // If there is no binding yet, there is nothing to start.
        val scanView = binding?.scanView ?: return
        if (PermissionUtils.hasCameraPermission(this)) {
            scanView.startScan(this)
        } else {
            // Without camera permission, the activity asks for it and starts scanning only when
            // every requested permission is granted. On denial, the view stays idle.
            PermissionUtils.requestPermissions(this, { permissionResult: PermissionResult ->
                if (permissionResult.isAllGranted) {
                    scanView.startScan(this)
                }
            }, getString(com.evtanix.yuqing.R.string.camera_permission_dialog_title_text),
                getString(com.evtanix.yuqing.R.string.camera_permission_dialog_content_text),
                PermissionType.CAMERA
            )
        }
    }

}
