/*
 * Implements the three mine-info requests by fetching JSON over HTTP and mapping it to Result
 * values. Each method runs the blocking getStringSync call on the injected dispatcher (IO by
 * default), then parses the body with JsonUtils back on the caller's context. A null parse becomes
 * a failure with the message "convert error". Any RuntimeException thrown during fetch or parse is
 * returned as a failure rather than rethrown. The avatar and user-info requests call the same
 * Server.getUserUrl() with different path constants and an empty map, while the grade request
 * builds its URL from Server.getBaseUrl() plus Server.getV1JstoreAction().
 */
package com.evtanix.yuqing.data.mine.source

import com.evtanix.yuqing.data.firstpage.ApiConstants
import com.evtanix.yuqing.data.mine.AvatarUserInfo
import com.evtanix.yuqing.data.mine.GradeAllInfo
import com.evtanix.yuqing.myhttp.MyHttpMgr
import com.evtanix.yuqing.myhttp.Server
import com.evtanix.yuqing.common2.JsonUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class MineInfoNetDataSource(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : IMineInfoDataSource {

    override suspend fun requestTopGrade() = coroutineScope {
        try {
            val result = withContext(dispatcher) {
                // Of the three requests, only this one passes a non-empty parameter map, with
                // source set to APP.
                MyHttpMgr.Instance().getStringSync(
                    Server.getBaseUrl() + Server.getV1JstoreAction(),
                    ApiConstants.PATH_GETUSERGRADEINFO,
                    mapOf("source" to "APP")
                )
            }
            when (val grade = JsonUtils.parseJson(result, GradeAllInfo::class.java)) {
                null -> {
                    Result.failure(RuntimeException("convert error"))
                }
                else -> {
                    Result.success(grade)
                }
            }
        } catch (e: RuntimeException) {
            // Throwables that are not RuntimeException subclasses are not caught here and reach
            // the caller.
            Result.failure(e)
        }
    }

    override suspend fun requestUserAvatar():Result<String> = coroutineScope {
        try {
            val result = withContext(dispatcher) {
                MyHttpMgr.Instance().getStringSync(
                    Server.getUserUrl(),
                    ApiConstants.PATH_GETUSERAVATAR,
                    emptyMap()
                )
            }
            when (val parseJson = JsonUtils.parseJson(result, AvatarUserInfo::class.java)) {
                null -> {
                    Result.failure(RuntimeException("convert error"))
                }
                else -> {
                    // A status_code of 0 is the only success case, and a null url then yields an
                    // empty string.
                    if (parseJson.status_code == 0) {
                        Result.success(parseJson.url.orEmpty())
                    }else{
                        Result.failure(RuntimeException("convert error"))
                    }
                }
            }
        } catch (e: RuntimeException) {
            Result.failure(e)
        }
    }

    override suspend fun requestUserInfo(): Result<AvatarUserInfo> = coroutineScope {
        try {
            val result = withContext(dispatcher) {
                MyHttpMgr.Instance().getStringSync(
                    Server.getUserUrl(),
                    ApiConstants.PATH_GETUSERINFO,
                    emptyMap()
                )
            }
            when (val parseJson = JsonUtils.parseJson(result, AvatarUserInfo::class.java)) {
                null -> {
                    Result.failure(RuntimeException("convert error"))
                }
                else -> {
                    // The parsed object is returned as is, without the status_code check that
                    // requestUserAvatar applies.
                    Result.success(parseJson)
                }
            }
        } catch (e: RuntimeException) {
            Result.failure(e)
        }
    }
}
