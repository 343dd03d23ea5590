/*
 * Loads the data for the "mine" page from the server. Each suspend method runs one blocking
 * postSync on the injected dispatcher and parses the JSON reply into a bean. It then returns a
 * Result instead of throwing. The methods share no state and have no required call order; each
 * call starts its own request.
 */
package com.evtanix.yuqing.data.mine.api

import com.evtanix.yuqing.R
import com.evtanix.yuqing.api.RequestApi
import com.evtanix.yuqing.api.ServerEnv
import com.evtanix.yuqing.bean.user.MemberInfoResponse
import com.evtanix.yuqing.bean.user.UserInfo
import com.evtanix.yuqing.common2.JsonUtils
import com.evtanix.yuqing.data.firstpage.HomeOperationDTO
import com.evtanix.yuqing.data.firstpage.FirstPageApiPaths
import com.evtanix.yuqing.data.mine.MineData
import com.evtanix.yuqing.utils.ResourceUtils
import com.evtanix.yuqing.utils.appconfig.ConfigManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The dispatcher wraps only the blocking postSync call; JSON parsing runs after withContext
 * returns, on the caller's context.
 */
class MineInfoNetDataSource(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : MineApi {

    override suspend fun fetchUserToken(): Result<String> = coroutineScope {
        try {
            val resp = withContext(dispatcher) {
                RequestApi.getInstance().postSync(
                    ServerEnv.getUserInfoUrl(),
                    FirstPageApiPaths.INSTANCE.getAvatarUrl(),
                    emptyMap()
                )
            }
            // Success depends on both a parsed object and a zero status_code. A null parse and a
            // non-zero code give the same "convert error" message.
            val dto = JsonUtils.fromJson(resp, UserInfo::class.java)
            when {
                dto == null -> Result.failure(RuntimeException("convert error"))
                dto.status_code == 0 -> Result.success(dto.avatarUrl)
                else -> Result.failure(RuntimeException("convert error"))
            }
        } catch (t: RuntimeException) {
            Result.failure(t)
        }
    }

    override suspend fun fetchUserSettings(): Result<Map<String, Any?>> = coroutineScope {
        try {
            // The three module types are sent as one comma-joined string. A null response returns
            // early with the localized conversion error and skips all parsing below.
            val resp = withContext(dispatcher) {
                RequestApi.getInstance().postSync(
                    ServerEnv.getApiHost() + ServerEnv.getJstorePath(),
                    FirstPageApiPaths.INSTANCE.getModuleConfigUrl(),
                    mapOf(
                        "module_types" to arrayOf("APP_MINE_GRID_V2", "APP_MINE_GRID_NORMAL_V2", "YQCONFIG_MINE_VIP_DATA_V3").joinToString(","),
                        "visit_source" to "APP"
                    )
                )
            } ?: return@coroutineScope Result.failure(RuntimeException(ResourceUtils.getString2(R.string.str_covert_error)))

            // Elements that parse to null are skipped instead of failing the call. For example, an
            // array of three where one fails gives a list of two. A missing module gives an empty
            // list.
            val appMinGridList = mutableListOf<MineData.FunctionModel>()
            // Each module lookup builds a new JSONObject from resp. Malformed JSON throws
            // JSONException, which the Exception catch below turns into a failure.
            ConfigManager.getModuleContent(JSONObject(resp), "APP_MINE_GRID_V2")?.let { content ->
                val arr = JSONArray(content)
                repeat(arr.length()) { idx ->
                    JsonUtils.fromJson(arr.get(idx).toString(), MineData.FunctionModel::class.java)?.let { appMinGridList.add(it) }
                }
            }
            val appMinGridNormalList = mutableListOf<MineData.FunctionModel>()
            ConfigManager.getModuleContent(JSONObject(resp), "APP_MINE_GRID_NORMAL_V2")?.let { content ->
                val arr = JSONArray(content)
                repeat(arr.length()) { idx ->
                    JsonUtils.fromJson(arr.get(idx).toString(), MineData.FunctionModel::class.java)?.let { appMinGridNormalList.add(it) }
                }
            }

            // vip json
            val vipDataConfigJson =
                ConfigManager.getModuleContent(JSONObject(resp), "YQCONFIG_MINE_VIP_DATA_V3")

            // The keys repeat the requested module types. Both grid entries are always non-null
            // lists, while the VIP entry holds the raw module content or null.
            val map = HashMap<String, Any?>()
            map["APP_MINE_GRID_V2"] = appMinGridList
            map["APP_MINE_GRID_NORMAL_V2"] = appMinGridNormalList
            map["YQCONFIG_MINE_VIP_DATA_V3"] = vipDataConfigJson
            Result.success(map)
        } catch (t: Exception) {
            Result.failure(t)
        }
    }

    override suspend fun fetchUserInfo(): Result<UserInfo> = coroutineScope {
        try {
            val resp = withContext(dispatcher) {
                RequestApi.getInstance().postSync(
                    ServerEnv.getUserInfoUrl(),
                    FirstPageApiPaths.INSTANCE.getNicknameUrl(),
                    emptyMap()
                )
            }
            val dto = JsonUtils.fromJson(resp, UserInfo::class.java)
            // Unlike fetchUserToken, this method checks no status_code, so any object that parses
            // counts as success. fetchMemberInfo and fetchMineOperation do the same.
            dto?.let { Result.success(it) } ?: Result.failure(RuntimeException("convert error"))
        } catch (t: RuntimeException) {
            Result.failure(t)
        }
    }

    override suspend fun fetchMemberInfo(): Result<MemberInfoResponse> = coroutineScope {
        try {
            val resp = withContext(dispatcher) {
                RequestApi.getInstance().postSync(
                    ServerEnv.getApiHost() + ServerEnv.getMemberCenterPath(),
                    FirstPageApiPaths.INSTANCE.getMemberInfoUrl(),
                    mapOf("source" to "APP")
                )
            }
            val dto = JsonUtils.fromJson(resp, MemberInfoResponse::class.java)
            dto?.let { Result.success(it) } ?: Result.failure(RuntimeException("convert error"))
        } catch (t: RuntimeException) {
            Result.failure(t)
        }
    }

    override suspend fun fetchMineOperation(): Result<HomeOperationDTO> = coroutineScope {
        try {
            // This request puts the API path together with the check-in path in the second
            // argument and sends a null body, while the other requests join host and path in the
            // first argument.
            val resp = withContext(dispatcher) {
                RequestApi.getInstance().postSync(
                    ServerEnv.getApiHost(),
                    ServerEnv.getApiPath() + FirstPageApiPaths.INSTANCE.getCheckInUrl(),
                    null
                )
            }
            val dto = JsonUtils.fromJson(resp, HomeOperationDTO::class.java)
            dto?.let { Result.success(it) } ?: Result.failure(RuntimeException("convert error"))
        } catch (t: RuntimeException) {
            Result.failure(t)
        }
    }
}
