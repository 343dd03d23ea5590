/*
 * Fetches home-page data by passing request parameters to the injected source on the given
 * dispatcher, so callers can suspend from the main thread.
 */
package com.evtanix.yuqing.data.firstpage.repository

import com.evtanix.yuqing.data.firstpage.HomePageData
import com.evtanix.yuqing.data.firstpage.source.IHomePageDataSource

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HomePageDataRepository(
    private val homePageSource: IHomePageDataSource,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) {

    /**
     * Returns the source's Result unchanged; an exception thrown inside withContext still reaches
     * the caller.
     */
    suspend fun getHomePageData(params: Map<String, Any?>): Result<HomePageData> {
        return withContext(dispatcher) {
            homePageSource.getHomePageData(params)
        }
    }
}
