/*
 * Loads one more page of flash news and hands the outcome to the view model only while requestId
 * still matches the view model's current request id. A fetch failure for a stale request is
 * dropped, and a stale successful fetch goes to retryFlashNewsLoad with its id instead of being
 * applied.
 */
package com.evtanix.yuqing.data.firstpage

import com.evtanix.yuqing.repository.DataRepositories
import kotlin.coroutines.cancellation.CancellationException

class FlashNewsLoadMoreTask internal constructor(
    private val page: Int,
    private val requestId: Long,
    private val viewModel: FragmentMainViewModel
) {

    suspend operator fun invoke() {
        // Fetch errors of the current request become a failed non-refresh result instead of propagating.
        val result = try {
            DataRepositories.firstPageRepository.getFlashNewsData(page, 20)
        } catch (throwable: Exception) {
            // Catching Exception would also catch CancellationException, so it is rethrown to keep
            // cancellation of the calling coroutine working.
            if (throwable is CancellationException) throw throwable
            if (requestId == viewModel.currentRequestId()) {
                viewModel.applyFlashNewsResult(Result.failure(throwable), isRefresh = false)
            }
            return
        }

        try {
            // 只有仍是当前请求时才应用结果
            if (requestId == viewModel.currentRequestId()) {
                viewModel.applyFlashNewsResult(result, isRefresh = false)
            } else {
                viewModel.retryFlashNewsLoad(requestId)
            }
        } catch (throwable: Exception) {
            // Exceptions thrown while applying or retrying are reported through the same
            // non-refresh failure path.
            viewModel.applyFlashNewsResult(Result.failure(throwable), isRefresh = false)
        }
    }
}
