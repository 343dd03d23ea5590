/*
 * Returns the repository's home hot data Result unchanged, with no arguments or extra handling.
 */
package com.evtanix.yuqing.data.firstpage

import com.evtanix.yuqing.repository.DataRepositories

/**
 * 首页热点数据加载器
 * 职责：加载首页热点数据
 */
class HomeHotDataLoader {
    
    suspend operator fun invoke(): Result<HomeHotDefaultData> {
        return DataRepositories.firstPageRepository.getHomeHotData()
    }
}
