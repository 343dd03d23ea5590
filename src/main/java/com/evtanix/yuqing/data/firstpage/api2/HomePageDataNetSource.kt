/*
 * Loads each section of the app's home page from the API server and wraps every outcome in a
 * Kotlin Result. Each fetch method builds its own request parameters and runs a synchronous
 * RequestApi call on the injected dispatcher. It then parses the returned JSON into that section's
 * data class with JsonUtils. The methods share no state besides the dispatcher and do not depend
 * on each other, so callers may invoke them in any order or concurrently.
 */
package com.evtanix.yuqing.data.firstpage.api2

import com.evtanix.yuqing.api.RequestApi
import com.evtanix.yuqing.api.ServerEnv
import com.evtanix.yuqing.common2.JsonUtils
import com.evtanix.yuqing.data.firstpage.HomeBottomChatData
import com.evtanix.yuqing.data.firstpage.HomeDynamicDTO
import com.evtanix.yuqing.data.firstpage.HomeFlashNewsDTO
import com.evtanix.yuqing.data.firstpage.HomeHotDefaultData
import com.evtanix.yuqing.data.firstpage.HomeOperationDTO
import com.evtanix.yuqing.data.firstpage.HomePageHeaderDTO
import com.evtanix.yuqing.data.firstpage.HomeSearchDefaultData
import com.evtanix.yuqing.data.firstpage.HomeSideFloatData
import com.evtanix.yuqing.data.firstpage.FirstPageApiPaths

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO, but a caller can inject another one, such as a test
 * dispatcher; every blocking network call in this class runs on it.
 */
class HomePageDataNetSource(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : HomeFirstPageApi {
    override suspend fun fetchHomePageHeader(): Result<HomePageHeaderDTO> = coroutineScope {
        try {
            // The header request always sends the fixed parameter V=v7; no caller input reaches
            // this map.
            val req = mapOf("V" to "v7")
            // withContext moves the synchronous call off the caller's thread and suspends until
            // the JSON string comes back.
            val json = withContext(dispatcher) {
                RequestApi.getInstance().postSync(
                    ServerEnv.getApiHost(),
                    ServerEnv.getApiPath() + FirstPageApiPaths.INSTANCE.homeHeaderUrl,
                    req
                )
            }
            // fromJson can yield null, and a null becomes a failure carrying "convert error", so a
            // response that does not parse into the data class never reaches callers as a null
            // success.
            JsonUtils.fromJson(json, HomePageHeaderDTO::class.java)?.let { Result.success(it) }
                ?: Result.failure(RuntimeException("convert error"))
        } catch (e: Exception) {
            // Any exception thrown by the request or the parsing is returned as a failure instead
            // of being thrown to the caller.
            Result.failure(e)
        }
    }

    /**
     * The caller's params map goes to the server unchanged, null values included; this method adds
     * no keys of its own.
     */
    override suspend fun fetchHomeBottomChat(params: Map<String, Any?>): Result<HomeBottomChatData> = coroutineScope {
        try {
            val json = withContext(dispatcher) {
                RequestApi.getInstance().postSync(
                    ServerEnv.getApiHost(),
                    ServerEnv.getApiPath() + FirstPageApiPaths.INSTANCE.aiRecommendUrl,
                    params
                )
            }
            JsonUtils.fromJson(json, HomeBottomChatData::class.java)?.let { Result.success(it) }
                ?: Result.failure(RuntimeException("convert error"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun fetchHomeFlashNews(page: Int, pageSize: Int): Result<HomeFlashNewsDTO> = coroutineScope {
        try {
            // The snake_case keys follow the request format, so page=2 and pageSize=20 produce
            // {"page": 2, "page_size": 20}.
            val req = mapOf("page" to page, "page_size" to pageSize)
            val json = withContext(dispatcher) {
                // Flash news is the only section fetched with requestSync instead of postSync, and
                // its path is a literal, not a FirstPageApiPaths entry.
                RequestApi.getInstance().requestSync(
                    ServerEnv.getApiHost(),
                    ServerEnv.getApiPath() + "/flashnews/list",
                    req
                )
            }
            JsonUtils.fromJson(json, HomeFlashNewsDTO::class.java)?.let { Result.success(it) }
                ?: Result.failure(RuntimeException("convert error"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun fetchHomeSearchDefault(): Result<HomeSearchDefaultData> = coroutineScope {
        try {
            val json = withContext(dispatcher) {
                // The default-search request has no parameters and passes null as the body.
                RequestApi.getInstance().postSync(
                    ServerEnv.getApiHost(),
                    ServerEnv.getApiPath() + FirstPageApiPaths.INSTANCE.searchDefaultListUrl,
                    null
                )
            }
            JsonUtils.fromJson(json, HomeSearchDefaultData::class.java)?.let { Result.success(it) }
                ?: Result.failure(RuntimeException("convert error"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun fetchHomeDynamic(pageSize: Int): Result<HomeDynamicDTO> = coroutineScope {
        try {
            // Only a page size is sent, so this endpoint takes no page number, unlike flash news.
            val req = mapOf("page_size" to pageSize)
            val json = withContext(dispatcher) {
                RequestApi.getInstance().postSync(
                    ServerEnv.getApiHost(),
                    ServerEnv.getApiPath() + "/homepage/dynamic_module",
                    req
                )
            }
            JsonUtils.fromJson(json, HomeDynamicDTO::class.java)?.let { Result.success(it) }
                ?: Result.failure(RuntimeException("convert error"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun fetchHomeHotDefault(): Result<HomeHotDefaultData> = coroutineScope {
        try {
            val json = withContext(dispatcher) {
                // The hot-search request has no parameters, the same as the default-search
                // request.
                RequestApi.getInstance().postSync(
                    ServerEnv.getApiHost(),
                    ServerEnv.getApiPath() + FirstPageApiPaths.INSTANCE.hotSearchUrl,
                    null
                )
            }
            JsonUtils.fromJson(json, HomeHotDefaultData::class.java)?.let { Result.success(it) }
                ?: Result.failure(RuntimeException("convert error"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun fetchHomeOperation(): Result<HomeOperationDTO> = coroutineScope {
        try {
            val json = withContext(dispatcher) {
                // The operation module request also sends null parameters, so its content depends
                // only on the server.
                RequestApi.getInstance().postSync(
                    ServerEnv.getApiHost(),
                    ServerEnv.getApiPath() + FirstPageApiPaths.INSTANCE.operationModuleUrl,
                    null
                )
            }
            JsonUtils.fromJson(json, HomeOperationDTO::class.java)?.let { Result.success(it) }
                ?: Result.failure(RuntimeException("convert error"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun fetchHomeSideFloat(): Result<HomeSideFloatData> = coroutineScope {
        try {
            val json = withContext(dispatcher) {
                // The side float window data comes from the floatWindowUrl path, with null
                // parameters like the other sections that take no input.
                RequestApi.getInstance().postSync(
                    ServerEnv.getApiHost(),
                    ServerEnv.getApiPath() + FirstPageApiPaths.INSTANCE.floatWindowUrl,
                    null
                )
            }
            JsonUtils.fromJson(json, HomeSideFloatData::class.java)?.let { Result.success(it) }
                ?: Result.failure(RuntimeException("convert error"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
