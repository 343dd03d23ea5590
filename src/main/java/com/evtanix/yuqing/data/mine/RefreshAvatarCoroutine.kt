/*
 * Wraps the view model repository's avatar request as a suspend function on a CoroutineScope,
 * passing its Result<String> back unchanged.
 */
package com.evtanix.yuqing.data.mine

import kotlinx.coroutines.CoroutineScope

class RefreshAvatarCoroutine(
    private val model: FragmentMineViewModel
) : suspend (CoroutineScope) -> Result<String> {
    override suspend fun invoke(scope: CoroutineScope): Result<String> {
        return model.repository.requestUserAvatar()
    }
}
