/*
 * Builds the data layer's repositories, each wrapping a network source, once when the Modules
 * object is first accessed. The init block and the two property initializers run in their written
 * order: the data-market and guess-you-attention repositories are built first, then the mine-info
 * and home-page repositories that upper layers read.
 */
package com.evtanix.yuqing.data

import com.evtanix.yuqing.data.firstpage.repository.DataMarketRepository
import com.evtanix.yuqing.data.firstpage.repository.GuessYouAttentionRepository
import com.evtanix.yuqing.data.firstpage.api.HomePageDataRepository
import com.evtanix.yuqing.data.firstpage.source.DataMarketNetSource
import com.evtanix.yuqing.data.firstpage.source.GuessYouAttentionNetSource
import com.evtanix.yuqing.data.firstpage.api2.HomePageDataNetSource
import com.evtanix.yuqing.data.mine.repository.MineInfoRepository
import com.evtanix.yuqing.data.mine.api.MineInfoNetDataSource

internal object Modules {

    /** 网络相关依赖对象初始化 */
    init {
        DataMarketRepository(
            DataMarketNetSource()
        )

        GuessYouAttentionRepository(
            GuessYouAttentionNetSource()
        )
    }

    /** 为上层模块提供数据 */
    val netMineInfoRepository: MineInfoRepository = MineInfoRepository(
        MineInfoNetDataSource()
    )

    /**
     * Because Modules is a singleton object, every caller shares this one instance.
     */
    val netHomePageDataRepository: HomePageDataRepository = HomePageDataRepository(
        HomePageDataNetSource()
    )
}
