/*
 * Click listener for the first banner slot that forwards its stored link to
 * MineFragment.handleBannerClick with index 0.
 */
package com.evtanix.yuqing.view.fragment.main

import android.view.View

internal class FirstBannerClickListener(
    private val fragment: MineFragment,
    private val link: String,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 0 is the first banner slot
        fragment.handleBannerClick(link, 0)
    }
}
