/*
 * Fetches home page data with a blocking HTTP string request, parses the JSON reply into
 * HomePageData and returns the outcome as a Result instead of throwing.
 */
package com.evtanix.yuqing.data.firstpage.source

import com.evtanix.yuqing.data.firstpage.ApiConstants
import com.evtanix.yuqing.data.firstpage.HomePageData
import com.evtanix.yuqing.myhttp.MyHttpMgr
import com.evtanix.yuqing.myhttp.Server
import com.evtanix.yuqing.common2.JsonUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class HomePageDataNetSource(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : IHomePageDataSource {

    override suspend fun getHomePageData(params: Map<String, Any?>): Result<HomePageData> {
        return coroutineScope {
            try {
                // The request blocks, so it runs on the injected dispatcher, Dispatchers.IO by
                // default, not on the caller's thread.
                val result = withContext(dispatcher) {
                    MyHttpMgr.Instance().getStringSync(Server.getBaseUrl(), ApiConstants.PATH_HOMEPAGE, params)
                }
                val homePageData = JsonUtils.parseJson(result, HomePageData::class.java)
                if (homePageData != null) {
                    Result.success(homePageData)
                } else {
                    // A null parse result is reported as a failure.
                    Result.failure(RuntimeException("convert error"))
                }
            } catch (e: RuntimeException) {
                // Only RuntimeException is caught, and other exceptions propagate.
                Result.failure(e)
            }
        }
    }
}
