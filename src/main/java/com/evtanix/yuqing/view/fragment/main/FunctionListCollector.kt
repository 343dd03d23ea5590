/*
 * Forwards each non-empty function list to the fragment's mineAdapter; an empty list is dropped,
 * leaving the adapter's current items in place.
 */
package com.evtanix.yuqing.view.fragment.main

import com.evtanix.yuqing.data.mine.MineData

import kotlinx.coroutines.flow.FlowCollector

class FunctionListCollector(private val fragment: MineFragment) : FlowCollector<List<MineData.FunctionModel>> {
    override suspend fun emit(value: List<MineData.FunctionModel>) {
        if (value.isNotEmpty()) {
            fragment.mineAdapter?.setFunctionList(value)
        }
    }
}
