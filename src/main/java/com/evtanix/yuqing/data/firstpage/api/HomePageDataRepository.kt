/*
 * Runs each home-page fetch from a HomeFirstPageApi as a suspend call on one dispatcher,
 * Dispatchers.Default unless another is passed, and returns the source's result unchanged; the
 * methods share no state and need no call order.
 */
package com.evtanix.yuqing.data.firstpage.api

import com.evtanix.yuqing.data.firstpage.api2.HomeFirstPageApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every method switches through this one dispatcher field.
 */
class HomePageDataRepository(
    private val homePageSource: HomeFirstPageApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) {

    /**
     * withContext suspends the caller until the fetch returns, and rethrows any exception from the
     * source.
     */
    suspend fun getHomeHeaderData() =
        withContext(dispatcher) {
            homePageSource.fetchHomePageHeader()
        }

    suspend fun getFlashNewsData(page: Int, pageSize: Int) =
        withContext(dispatcher) {
            homePageSource.fetchHomeFlashNews(page, pageSize)
        }

    suspend fun getHomeDynamicData(pageSize: Int) =
        withContext(dispatcher) {
            homePageSource.fetchHomeDynamic(pageSize)
        }

    suspend fun getSearchDefaultText() =
        withContext(dispatcher) {
            homePageSource.fetchHomeSearchDefault()
        }

    suspend fun getHomeHotData() =
        withContext(dispatcher) {
            homePageSource.fetchHomeHotDefault()
        }

    /**
     * The map goes to fetchHomeBottomChat as given.
     */
    suspend fun getBottomChatMessage(map: Map<String, Any>) =
        withContext(dispatcher) {
            homePageSource.fetchHomeBottomChat(map)
        }

    suspend fun getOperationData() =
        withContext(dispatcher) {
            homePageSource.fetchHomeOperation()
        }

    suspend fun getSideFloatImage() =
        withContext(dispatcher) {
            homePageSource.fetchHomeSideFloat()
        }
}
