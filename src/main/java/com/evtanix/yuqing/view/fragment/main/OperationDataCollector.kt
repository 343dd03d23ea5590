/*
 * Hands every emitted operation data value, null included, straight to
 * MineFragment.renderOperationBanner without any filtering.
 */
package com.evtanix.yuqing.view.fragment.main

import com.evtanix.yuqing.data.firstpage.HomeOperationData

import kotlinx.coroutines.flow.FlowCollector

class OperationDataCollector(private val fragment: MineFragment) : FlowCollector<HomeOperationData?> {
    override suspend fun emit(value: HomeOperationData?) {
        fragment.renderOperationBanner(value)
    }
}
