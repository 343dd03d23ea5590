/*
 * Wraps the view model repository's user-info request as a suspend function on a CoroutineScope,
 * returning the UserInfo Result exactly as the repository produced it.
 */
package com.evtanix.yuqing.data.mine

import com.evtanix.yuqing.bean.user.UserInfo
import kotlinx.coroutines.CoroutineScope

class RefreshUserInfoCoroutine(
    private val model: FragmentMineViewModel
) : suspend (CoroutineScope) -> Result<UserInfo> {
    override suspend fun invoke(scope: CoroutineScope): Result<UserInfo> {
        return model.repository.requestUserInfo()
    }
}
