/*
 * Passes each non-empty tool list to the fragment's functionsAdapter; an empty emission is
 * ignored, so earlier items stay shown.
 */
package com.evtanix.yuqing.view.fragment.main

import com.evtanix.yuqing.data.mine.MineData

import kotlinx.coroutines.flow.FlowCollector

class ToolListCollector(private val fragment: MineFragment) : FlowCollector<List<MineData.FunctionModel>> {
    override suspend fun emit(value: List<MineData.FunctionModel>) {
        if (value.isNotEmpty()) {
            fragment.functionsAdapter?.setFunctionList(value)
        }
    }
}
