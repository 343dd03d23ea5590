/*
 * Shows a centered popup with one image, sized from dp values in a PrivateDomainData handed in
 * through the fragment arguments. newInstance stores the data under "Data" and onCreate reads it
 * back, so it is ready before createContentView sizes the image and the tappable router area and
 * loads the image URL. The close icon runs closeCallback and the router area runs routerCallback,
 * and each then dismisses with state loss allowed. Back presses and outside touches are absorbed,
 * so those two areas are the user's way out.
 */
package com.evtanix.yuqing.view.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.PrivateDomainData
import com.evtanix.yuqing.common2.ScreenUtils
import com.evtanix.yuqing.utils.SafeClickUtil
import com.evtanix.yuqing.view.base.BaseDialog
import com.evtanix.yuqing.widget.image.ImageLoader

class PopImageDialog : BaseDialog() {

    /**
     * Stays null when the "Data" argument is missing or of another type; the image then stays
     * wrap-content and no URL is loaded.
     */
    private var data: PrivateDomainData? = null

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater?.inflate(R.layout.dialog_image, container, false)
        if (rootView != null) {
            val view = rootView.findViewById<AppCompatImageView>(R.id.ivView)?.apply {
                this.layoutParams = this.layoutParams.apply {
                    // A size of 0 or no data means wrap-content; any other value is read as dp,
                    // e.g. width 300 becomes ScreenUtils.dpToPx(mContext, 300f) pixels.
                    width = if ((data?.width ?: 0f) == 0.0f) ViewGroup.LayoutParams.WRAP_CONTENT else ScreenUtils.dpToPx(mContext, data?.width ?: 0f)
                    height = if ((data?.height ?: 0f) == 0.0f) ViewGroup.LayoutParams.WRAP_CONTENT else ScreenUtils.dpToPx(mContext, data?.height ?: 0f)
                }
            }
            data?.let {
                // The check ignores case, so ".GIF" also goes to loadBitmapUrl; a null image makes
                // the comparison false and goes to loadUrl.
                if (it.image?.endsWith(".gif", true) == true) {
                    ImageLoader.loadBitmapUrl(view, it.image)
                } else {
                    ImageLoader.loadUrl(view, it.image)
                }
            }
            val close = rootView.findViewById<AppCompatImageView>(R.id.ivClose)
            close?.run {
                SafeClickUtil.setSafeClickListener(this) {
                    closeCallback?.invoke()
                    dismissAllowingStateLoss()
                }
            }
            val router = rootView.findViewById<View>(R.id.viewRouter)
            router?.run {
                // The cast needs the parent layout to give MarginLayoutParams, because
                // bottomMargin is set below.
                val param = router.layoutParams as ViewGroup.MarginLayoutParams
                // falls back to 80dp when no button height is given
                val bthHeight = data?.bth_height ?: 0f
                param.height = ScreenUtils.dpToPx(mContext, if (bthHeight == 0.0f) 80.0f else bthHeight)
                // A missing bth_bottom gives a margin of 0.
                param.bottomMargin =   ScreenUtils.dpToPx(mContext, data?.bth_bottom?:0f)
                // Assigning the params back makes the view apply the new height and margin.
                router.layoutParams = param
                SafeClickUtil.setSafeClickListener(this) {
                    routerCallback?.invoke()
                    dismissAllowingStateLoss()
                }
            }
        }

        // Returning true for KEYCODE_BACK consumes the key, so back does not close the dialog;
        // every other key returns false and is handled as usual.
        dialog?.setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent ->
            //点击返回
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return@setOnKeyListener true
            }
            false
        }
        dialog?.setCanceledOnTouchOutside(false)

        return rootView
    }

    override fun onContentViewCreated(view: View?) {
        super.onContentViewCreated(view)
    }


    /**
     * Both callbacks are called before dismissal; left null, a tap only dismisses.
     */
    var closeCallback : (() -> Unit)? = null
    var routerCallback : (() -> Unit)? = null

    companion object {
        fun newInstance(data: PrivateDomainData): PopImageDialog {
            val bundle = Bundle()
            val dialog = PopImageDialog()
            // The key must match the one read in onCreate, and the data must be Serializable to go
            // in the Bundle.
            bundle.putSerializable("Data", data)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        data = arguments?.getSerializable("Data") as? PrivateDomainData ?: null
    }

    override fun onStart() {
        super.onStart()
        // A wrap-content window centered on screen with alert_dialog_animation.
        setWindowLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER, R.style.alert_dialog_animation
        )
    }
}
