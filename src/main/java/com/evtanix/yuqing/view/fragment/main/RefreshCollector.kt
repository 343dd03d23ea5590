/*
 * Calls MineFragment.refreshExpireText when a non-blank string arrives; the string's content
 * itself is never used.
 */
package com.evtanix.yuqing.view.fragment.main

import kotlinx.coroutines.flow.FlowCollector

class RefreshCollector(private val fragment: MineFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isBlank()) return
        fragment.refreshExpireText()
    }
}
