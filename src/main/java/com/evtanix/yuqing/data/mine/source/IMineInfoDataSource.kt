/*
 * Declares the three suspend requests for the mine section, each reporting success or failure
 * through a Result.
 */
package com.evtanix.yuqing.data.mine.source

import com.evtanix.yuqing.data.mine.AvatarUserInfo
import com.evtanix.yuqing.data.mine.GradeAllInfo

interface IMineInfoDataSource {

    suspend fun requestUserAvatar():Result<String>
    suspend fun requestUserInfo():Result<AvatarUserInfo>
    suspend fun requestTopGrade(): Result<GradeAllInfo>
}
