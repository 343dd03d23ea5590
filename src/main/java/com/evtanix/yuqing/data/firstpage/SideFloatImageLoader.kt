/*
 * Passes through the repository's side float image Result unchanged.
 */
package com.evtanix.yuqing.data.firstpage

import com.evtanix.yuqing.repository.DataRepositories

class SideFloatImageLoader {

    suspend operator fun invoke(): Result<HomeSideFloatData> {
        return DataRepositories.firstPageRepository.getSideFloatImage()
    }
}
