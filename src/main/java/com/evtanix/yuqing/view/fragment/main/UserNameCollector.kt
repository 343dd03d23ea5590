/*
 * Writes each non-blank user name into both tvTopLeftTitle and tvName on the fragment's binding;
 * blank values keep the current text.
 */
package com.evtanix.yuqing.view.fragment.main

import kotlinx.coroutines.flow.FlowCollector

class UserNameCollector(private val fragment: MineFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (!value.isBlank()) {
            fragment.binding?.tvTopLeftTitle?.text = value
            fragment.binding?.tvName?.text = value
        }
    }
}
