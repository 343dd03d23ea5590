/*
 * Fetches page 1 of flash news at size 20, the same size FlashNewsLoadMoreTask requests.
 */
package com.evtanix.yuqing.data.firstpage

import com.evtanix.yuqing.repository.DataRepositories

/**
 * 速递列表加载器：加载第一页速递数据。
 */
class FlashNewsFeedLoader {

    suspend operator fun invoke(): Result<HomeFlashNewsDTO> {
        return DataRepositories.firstPageRepository.getFlashNewsData(1, 20)
    }
}
