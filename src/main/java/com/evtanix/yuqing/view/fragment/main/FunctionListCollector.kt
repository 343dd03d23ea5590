package com.evtanix.yuqing.view.fragment.main

import kotlinx.coroutines.flow.FlowCollector

class FunctionListCollector(private val fragment: MineFragment) : FlowCollector<List<Function1ListData>> {
    override suspend fun emit(value: List<Function1ListData>) {
        // An empty list keeps the adapter's current items instead of clearing them.
        if (value.isNotEmpty()) {
            fragment.mineAdapter?.setData(value)
        }
    }
}
