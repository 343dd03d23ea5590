/*
 * Passes each non-blank emitted string to MineFragment.setAvatarValue; blank or whitespace-only
 * values are skipped.
 */
package com.evtanix.yuqing.view.fragment.main

import kotlinx.coroutines.flow.FlowCollector

class SecondaryNameCollector(private val fragment: MineFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (!value.isBlank()) {
            fragment.setAvatarValue(value)
        }
    }
}
