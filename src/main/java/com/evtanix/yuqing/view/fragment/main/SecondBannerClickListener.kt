/*
 * Click listener for the second banner slot that forwards its stored link to
 * MineFragment.handleBannerClick with index 1.
 */
package com.evtanix.yuqing.view.fragment.main

import android.view.View

internal class SecondBannerClickListener(
    private val fragment: MineFragment,
    private val link: String,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 1 is the second banner slot
        fragment.handleBannerClick(link, 1)
    }
}
