/*
 * Each suspend method runs one MineApi call on the injected dispatcher (Dispatchers.Default unless
 * another is passed) and returns its Result unchanged. The repository keeps no state beyond these
 * two constructor values, and its methods need no call order.
 */
package com.evtanix.yuqing.data.mine.repository

import com.evtanix.yuqing.bean.user.MemberInfoResponse
import com.evtanix.yuqing.bean.user.UserInfo
import com.evtanix.yuqing.data.firstpage.HomeOperationDTO
import com.evtanix.yuqing.data.mine.api.MineApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 我的仓库，用于向UI层提供view层数据
 */
class MineInfoRepository(
    private val iMineInfoDataSource: MineApi,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) {
    /**
     * 获取用户基础信息
     */
    suspend fun requestUserInfo(): Result<UserInfo> = withContext(dispatcher) {
        // withContext suspends the caller until the call finishes, then resumes it on its own
        // context.
        iMineInfoDataSource.fetchUserInfo()
    }

    /**
     * 获取用户头像
     */
    suspend fun requestUserAvatar(): Result<String> = withContext(dispatcher) {
        // Returns the string from fetchUserToken as is.
        iMineInfoDataSource.fetchUserToken()
    }

    /**
     * 获取最高等级
     */
    suspend fun requestTopGrade(): Result<MemberInfoResponse> = withContext(dispatcher) {
        iMineInfoDataSource.fetchMemberInfo()
    }

    /**
     * 获取签到接口数据
     */
    suspend fun requestCheckIn(): Result<HomeOperationDTO> = withContext(dispatcher) {
        iMineInfoDataSource.fetchMineOperation()
    }

    /**
     * 获取用户配置功能开关
     */
    suspend fun requestMineModuleConfig(): Result<Map<String, Any>> = withContext(dispatcher) {
        // The settings map is passed through without reading any keys.
        iMineInfoDataSource.fetchUserSettings()
    }
}
