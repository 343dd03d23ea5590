/*
 * Passes through the repository's default search text Result without changes.
 */
package com.evtanix.yuqing.data.firstpage

import com.evtanix.yuqing.repository.DataRepositories

/**
 * 首页默认搜索文本加载器。
 */
class SearchDefaultDataLoader {

    suspend operator fun invoke(): Result<HomeSearchDefaultData> {
        return DataRepositories.firstPageRepository.getSearchDefaultText()
    }
}
