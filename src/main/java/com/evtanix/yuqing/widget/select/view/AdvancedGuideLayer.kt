/*
 * Supplies the overlay view and its placement for the guide library. The layout shows the
 * description when one is given, and the anchor, fit position and offsets are fixed constants.
 */
package com.evtanix.yuqing.widget.select.view

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.binioter.guideview.Component
import com.evtanix.yuqing.R

class AdvancedGuideLayer(val description: String?) : Component {

    override fun getAnchor(): Int {
        return 4
    }

    override fun getFitPosition(): Int {
        return 0
    }

    override fun getXOffset(): Int {
        return 14
    }

    override fun getView(inflater: LayoutInflater): View {
        // Inflated with no parent, so the root's XML layout params are not applied. The cast needs
        // a LinearLayout root.
        val view = inflater.inflate(R.layout.advanced_guide_layer, null) as LinearLayout
        val tvDesc = view.findViewById<TextView>(R.id.desc)
        if (tvDesc != null) {
            // A null or empty description hides the text view instead of leaving blank space.
            tvDesc.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvDesc.text = description
        }
        return view
    }

    override fun getYOffset(): Int {
        return 16
    }
}
