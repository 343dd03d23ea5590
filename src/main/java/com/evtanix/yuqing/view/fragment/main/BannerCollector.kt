/*
 * Renders up to two bottom banners on MineFragment from each emitted list: the first entry fills
 * bottomBannerFirst and the second fills bottomBannerSecond. Each filled slot is shown, loaded
 * with a zero corner radius, reported through exposeBannerPosition with its slot index, and given
 * a click listener when its link is non-blank. When CommonUtils2.isEmptyCollection reports the
 * list empty, both banner views are set GONE instead. Entries past the second are ignored.
 */
package com.evtanix.yuqing.view.fragment.main

import android.view.View

import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.MineBannerImage
import com.evtanix.yuqing.utils.CommonUtils2
import com.evtanix.yuqing.widget.image.ImageLoader

import kotlinx.coroutines.flow.FlowCollector

class BannerCollector(private val fragment: MineFragment) : FlowCollector<List<MineBannerImage>> {
    override suspend fun emit(value: List<MineBannerImage>) {
        value.let {
            if (!CommonUtils2.isEmptyCollection(it)) {
                // image is reassigned for the second entry below, hence var; a null image skips
                // that slot's loading, exposure and click wiring.
                var image = it[0].image
                image?.let { imgUrl ->
                    fragment.binding?.apply {
                        bottomBannerFirst?.let { imageView ->
                            imageView.visibility = View.VISIBLE
                            ImageLoader.loadRoundedWithRadius(imageView, R.color.transparent, imgUrl, 0f)
                        }
                    }
                    fragment.exposeBannerPosition(0)
                    val link = it[0].link
                    // Only a non-blank link gets a listener; the slot is still shown and exposed
                    // without one.
                    if (!link.isNullOrBlank()) {
                        fragment.binding?.bottomBannerFirst?.setOnClickListener(
                            FirstBannerClickListener(
                                fragment,
                                link
                            )
                        )
                    }
                }
                // Example: a list of three entries fills both slots here, while a list of one
                // leaves bottomBannerSecond untouched.
                if (it.size > 1) {
                    image = it[1].image
                    image?.let { imgUrl ->
                        fragment.binding?.apply {
                            bottomBannerSecond?.let { imageView ->
                                imageView.visibility = View.VISIBLE
                                ImageLoader.loadRoundedWithRadius(imageView, R.color.transparent, imgUrl, 0f)
                            }
                        }
                        fragment.exposeBannerPosition(1)
                        val link = it[1].link
                        if (!link.isNullOrBlank()) {
                            fragment.binding?.bottomBannerSecond?.setOnClickListener(
                                SecondBannerClickListener(
                                    fragment,
                                    link
                                )
                            )
                        }
                    }
                }
            } else {
                fragment.binding?.bottomBannerFirst?.visibility = View.GONE
                fragment.binding?.bottomBannerSecond?.visibility = View.GONE
            }
        }
    }
}
