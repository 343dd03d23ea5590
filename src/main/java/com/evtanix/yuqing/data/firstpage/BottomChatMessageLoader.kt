/*
 * Fetches the bottom chat message through the first-page repository, passing a fixed key map, and
 * returns its Result unchanged.
 */
package com.evtanix.yuqing.data.firstpage

import com.evtanix.yuqing.repository.DataRepositories

/**
 * 底部聊天消息加载器
 */
class BottomChatMessageLoader {

    suspend operator fun invoke(): Result<HomeBottomChatData> {
        return DataRepositories.firstPageRepository.getBottomChatMessage(
            mapOf("key" to "homepage_tab")  // {'key': 'homepage_tab'}
        )
    }
}
