/*
 * Returns the repository's home dynamic data Result, requested with the fixed argument 10.
 */
package com.evtanix.yuqing.data.firstpage

import com.evtanix.yuqing.repository.DataRepositories

/**
 * 动态加载器
 * 职责：加载首页动态列表数据
 */
class DynamicFeedLoader {

    suspend operator fun invoke(): Result<HomeDynamicDTO> {
        return DataRepositories.firstPageRepository.getHomeDynamicData(10)
    }
}
