/*
 * Passes through the repository's operation data Result without transforming or caching it.
 */
package com.evtanix.yuqing.data.firstpage

import com.evtanix.yuqing.repository.DataRepositories

/**
 * 运营数据加载器：加载首页运营位资源数据。
 */
class HomeOperationDataLoader {
    
    suspend operator fun invoke(): Result<HomeOperationDTO> {
        return DataRepositories.firstPageRepository.getOperationData()
    }
}
