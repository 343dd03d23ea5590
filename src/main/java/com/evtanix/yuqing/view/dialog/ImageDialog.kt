/*
 * Builds a centered popup from the arguments that Factory sets: the image url, its width/height
 * ratio, a placeholder, a corner radius and whether a tap outside closes it. The image is sized to
 * 80% of the screen width, and its height comes from the ratio before loading. Callers assign
 * routerCallback and closeCallback after creating the dialog. Each callback runs just before its
 * dismiss.
 */
package com.evtanix.yuqing.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.evtanix.yuqing.R
import com.evtanix.yuqing.common2.ScreenUtils
import com.evtanix.yuqing.view.base.BaseDialog
import com.evtanix.yuqing.widget.image.ImageLoader

/**
 * Image popup: one picture of the given width/height ratio (80% of the screen wide); a tap on it
 * runs the router callback, the close button the close callback, and either closes it.
 */
class ImageDialog : BaseDialog() {

    /**
     * Both callbacks are plain fields, not arguments, so they are lost when the dialog is
     * re-created from saved state.
     */
    var routerCallback: (() -> Unit)? = null
    var closeCallback: (() -> Unit)? = null

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without an inflater no view is built, and the dialog has no content.
        val rootView = inflater?.inflate(R.layout.dialog_image_popup, container, false) ?: return null
        val args = arguments
        val ratio = args?.getDouble("ratio") ?: 0.0
        val image = rootView.findViewById<AppCompatImageView>(R.id.iv_image_dialog)
        image?.let {
            // On a screen 1080 pixels wide the width is 864; a ratio of 1.5 then gives a height of
            // 576.
            val width = (ScreenUtils.getScreenSize(context)[0] * 0.8).toInt()
            it.layoutParams = it.layoutParams.apply {
                this.width = width
                // Without a ratio the picture keeps its own height.
                height = if (ratio > 0) (width / ratio).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // A missing placeholder resolves to 0. The corner is given in dp and converted to
            // pixels before the rounded load.
            ImageLoader.loadRoundedWithRadius(it, args?.getInt("placeholder") ?: 0, args?.getString("url"),
                ScreenUtils.dpToPx(context, (args?.getInt("corner") ?: 0).toFloat()).toFloat())
            it.setOnClickListener {
                routerCallback?.invoke()
                dismissAllowingStateLoss()
            }
        }
        rootView.findViewById<View>(R.id.iv_image_dialog_close)?.setOnClickListener {
            closeCallback?.invoke()
            dismissAllowingStateLoss()
        }
        // A tap outside closes the dialog only when cancelOutside was set; create always passes
        // false.
        dialog?.setCanceledOnTouchOutside(args?.getBoolean("cancelOutside") ?: false)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        setWindowLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER, R.style.alert_dialog_animation)
    }

    class Factory {
        fun create(url: String?, ratio: Double): ImageDialog = createWithOptions(url, ratio, 0, 0, false)

        fun createWithOptions(url: String?, ratio: Double, placeholder: Int, corner: Int, cancelOutside: Boolean): ImageDialog {
            val dialog = ImageDialog()
            dialog.arguments = Bundle().apply {
                putString("url", url)
                putDouble("ratio", ratio)
                putInt("placeholder", placeholder)
                putInt("corner", corner)
                putBoolean("cancelOutside", cancelOutside)
            }
            return dialog
        }
    }

    companion object {
        @JvmField
        val factory = Factory()

        /**
         * Passes only the image, so the dialog gets placeholder 0, corner radius 0 and no close on
         * an outside tap.
         */
        fun newInstance(image: String?): ImageDialog = factory.create(image, 0.0)
    }
}
