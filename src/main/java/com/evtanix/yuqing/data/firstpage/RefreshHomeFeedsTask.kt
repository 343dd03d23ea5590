/*
 * Starts the dynamic and flash news loads concurrently in the caller's scope, then applies both
 * results to the view model.
 */
package com.evtanix.yuqing.data.firstpage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class RefreshHomeFeedsTask internal constructor(
    private val viewModel: FragmentMainViewModel
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val dynamicResultDeferred = scope.async { DynamicFeedLoader().invoke() }
        val flashNewsResultDeferred = scope.async { FlashNewsFeedLoader().invoke() }

        // Dynamic data is always applied before flash news, even if flash news finishes first.
        viewModel.updateDynamicData(dynamicResultDeferred.await())
        viewModel.applyFlashNewsResult(
            result = flashNewsResultDeferred.await(),
            isRefresh = true
        )
    }
}
