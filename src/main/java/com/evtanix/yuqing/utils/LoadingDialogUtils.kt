/*
 * Builds a cancellable loading dialog with no title bar that shows a message, spins a progress
 * image without end and offers a close view. Tapping close dismisses the dialog and then runs the
 * caller's cancel callback. The dialog is returned unshown, so the caller decides when to show it.
 */
package com.evtanix.yuqing.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.R
import com.evtanix.yuqing.common2.ScreenUtils

object LoadingDialogUtils {

    @JvmStatic
    fun createLoadingDialog(context: Context?, loadingText: String, onCancelListener: () -> Unit): Dialog? {
        // A null context yields null, so callers must handle a missing dialog.
        if (context == null) return null

        val progressDialog = Dialog(context, R.style.PriceDialog)

        progressDialog?.setCanceledOnTouchOutside(false)
        // Back can still cancel the dialog, but only the close view runs onCancelListener.
        progressDialog?.setCancelable(true)
        progressDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_download_loadding, null)
        val wait = dialogView.findViewById<TextView>(R.id.wait)
        wait?.text = loadingText
        val close: View? = dialogView.findViewById(R.id.close)
        close?.setOnClickListener { onCloseClicked(progressDialog, onCancelListener,it) }
        val progress: ImageView? = dialogView.findViewById<ImageView>(R.id.progress)
        val lp = progressDialog?.window?.attributes
        if (lp != null) {
            // Width is 76% of the first value from ScreenUtils.getScreenSize; for example, 1080
            // gives 820 once 820.8 is truncated.
            lp.width = (ScreenUtils.getScreenSize(MainApplication.application)[0] * 0.76).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER
            // A zero dim amount leaves the screen behind the dialog undarkened.
            lp.dimAmount = 0.toFloat()
            progressDialog?.window?.attributes = lp
        }

        progress?.let {
            val anim = AnimationUtils.loadAnimation(context, R.anim.progress_rotate_download) as RotateAnimation
            it.startAnimation(anim)
            // The repeat count is set on the same animation instance already attached to the view,
            // which makes the spin loop.
            anim.repeatCount = Animation.INFINITE
        }

        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        progressDialog.addContentView(dialogView, params)

        return progressDialog
    }

    private fun onCloseClicked(progressDialog: Dialog, onCancelListener: () -> Unit, view: View) {
        progressDialog.dismiss()
        onCancelListener.invoke()
    }
}
