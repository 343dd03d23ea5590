/*
 * Fills the VIP center texts from server data, choosing the branch by the current session's
 * membership rather than by anything in the data. SVIP members are checked before VIP members, and
 * both only get vipDescLabel set. Everyone else gets the non-member description and button texts
 * plus a rebindVipCenter call.
 */
package com.evtanix.yuqing.view.fragment.main

import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.user.VipCenterData
import com.evtanix.yuqing.utils.ResourceUtils
import com.evtanix.yuqing.login.UserSession

import kotlinx.coroutines.flow.FlowCollector

class VipCenterCollector(private val fragment: MineFragment) : FlowCollector<VipCenterData?> {
    override suspend fun emit(value: VipCenterData?) {
        // A null value changes nothing; inside, each null field falls back to a string resource,
        // for example a missing vipDesc for an SVIP member shows R.string.svipDesc.
        value?.let {
            when {
                UserSession.isSvipMember() -> {
                    fragment.binding?.vipDescLabel?.let { textView ->
                        textView.text =
                            it.vipDesc ?: ResourceUtils.getString2(R.string.svipDesc)
                    }
                }
                UserSession.isVipMember() -> {
                    fragment.binding?.vipDescLabel?.let { textView ->
                        textView.text =
                            it.vipDesc ?: ResourceUtils.getString2(R.string.vipDesc)
                    }
                }
                else -> {
                    fragment.binding?.vipDescText?.text =
                        it.notVipDesc ?: ResourceUtils.getString2(R.string.notVipDesc)
                    fragment.binding?.noVipButton?.text =
                        it.notVipBtn ?: ResourceUtils.getString2(R.string.notVipBtn)
                    fragment.rebindVipCenter(it)
                }
            }
        }
    }
}
