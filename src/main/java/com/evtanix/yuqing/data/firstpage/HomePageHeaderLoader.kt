/*
 * Passes through the repository's home header Result; the loader keeps no state between calls.
 */
package com.evtanix.yuqing.data.firstpage

import com.evtanix.yuqing.repository.DataRepositories

/**
 * 首页头部数据加载器
 * 职责：加载首页头部数据
 */
class HomePageHeaderLoader {
    
    suspend operator fun invoke(): Result<HomePageHeaderDTO> {
        return DataRepositories.firstPageRepository.getHomeHeaderData()
    }
}
