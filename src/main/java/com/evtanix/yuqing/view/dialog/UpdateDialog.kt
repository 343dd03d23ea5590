/*
 * Fills dialog_update from the data of UpdateChecker's last check when the view is created; the
 * dialog itself runs no check. The later button dismisses. The now button only hands the download
 * URL to the listener and leaves the dialog open.
 */
package com.evtanix.yuqing.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evtanix.yuqing.R
import com.evtanix.yuqing.utils.appconfig.UpdateChecker
import com.evtanix.yuqing.view.base.BaseDialog

/**
 * The app-update prompt: the new version and its notes from the last update check; "立即更新" hands
 * the download URL to the update listener, "以后再说" closes it.
 */
class UpdateDialog : BaseDialog() {

    private var updateListener: ((String) -> Unit)? = null

    fun setUpdateListener(listener: (String) -> Unit) {
        updateListener = listener
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no inflater, no content view is returned.
        val rootView = inflater?.inflate(R.layout.dialog_update, container, false) ?: return null
        val data = UpdateChecker.getUpdateCheckData()
        // When there is no check data, the title is formatted with an empty version and the
        // content text is set to null.
        rootView.findViewById<TextView>(R.id.tv_update_title)?.text = getString(R.string.update_title, data?.version ?: "")
        rootView.findViewById<TextView>(R.id.tv_update_content)?.text = data?.content
        rootView.findViewById<View>(R.id.btn_update_later)?.setOnClickListener { dismiss() }
        // A missing URL is passed as an empty string. Nothing happens if no listener was set.
        rootView.findViewById<View>(R.id.btn_update_now)?.setOnClickListener { updateListener?.invoke(data?.url ?: "") }
        return rootView
    }

    companion object {
        @JvmStatic
        fun newInstance(): UpdateDialog = UpdateDialog()
    }
}
