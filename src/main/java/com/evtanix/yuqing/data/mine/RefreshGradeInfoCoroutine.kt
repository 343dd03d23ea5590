/*
 * Wraps the view model repository's top-grade request as a suspend function on a CoroutineScope,
 * so it can be passed where a coroutine block is expected, returning its MemberInfoResponse Result
 * as is.
 */
package com.evtanix.yuqing.data.mine

import com.evtanix.yuqing.bean.user.MemberInfoResponse
import kotlinx.coroutines.CoroutineScope

class RefreshGradeInfoCoroutine(
    private val model: FragmentMineViewModel
) : suspend (CoroutineScope) -> Result<MemberInfoResponse> {
    override suspend fun invoke(scope: CoroutineScope): Result<MemberInfoResponse> {
        return model.repository.requestTopGrade()
    }
}
