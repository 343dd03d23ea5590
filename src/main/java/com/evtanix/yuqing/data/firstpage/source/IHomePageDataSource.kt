/*
 * Loads HomePageData from request parameters, with failures carried inside the returned Result.
 */
package com.evtanix.yuqing.data.firstpage.source

import com.evtanix.yuqing.data.firstpage.HomePageData

interface IHomePageDataSource {

    suspend fun getHomePageData(params: Map<String, Any?>): Result<HomePageData>

}
