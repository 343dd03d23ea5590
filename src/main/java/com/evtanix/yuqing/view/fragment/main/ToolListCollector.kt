package com.evtanix.yuqing.view.fragment.main

import kotlinx.coroutines.flow.FlowCollector

class ToolListCollector(private val fragment: MineFragment) : FlowCollector<List<Function1ListData>> {
    override suspend fun emit(value: List<Function1ListData>) {
        // An empty list leaves the tools adapter's existing items in place.
        if (value.isNotEmpty()) {
            fragment.functionsAdapter?.setData(value)
        }
    }
}
