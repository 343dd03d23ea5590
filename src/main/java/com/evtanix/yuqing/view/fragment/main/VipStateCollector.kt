/*
 * Updates the membership badge and VIP card styling on MineFragment whenever a grade string is
 * emitted, but only for a logged-in user; otherwise the views keep their state. Visibility of the
 * non-member panel, the become-VIP icon and the VIP card comes from UserSession. The badge icon,
 * card background, description and title images follow the emitted value matched against
 * MemberGrade values.
 */
package com.evtanix.yuqing.view.fragment.main

import androidx.core.view.isVisible

import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.user.MemberGrade
import com.evtanix.yuqing.login.LoginHelper
import com.evtanix.yuqing.login.UserSession

import kotlinx.coroutines.flow.FlowCollector

class VipStateCollector(private val fragment: MineFragment) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        if (LoginHelper.isLoggedIn()) {
            // The non-member panel and the VIP card are shown exclusively: when isCommonMember is
            // true, clNoVipCenter and ivBecomeVip show and vipCenter hides.
            fragment.binding?.clNoVipCenter?.isVisible = UserSession.isCommonMember()
            fragment.binding?.ivBecomeVip?.isVisible = UserSession.isCommonMember()
            fragment.binding?.vipCenter?.isVisible = !UserSession.isCommonMember()
            // Any value other than the SVIP or VIP grade strings, including null, falls through to
            // the else branch.
            when (value) {
                MemberGrade.SVIP.value -> {
                    fragment.binding?.ivVipStatus?.isVisible = true
                    fragment.binding?.ivVipStatus?.setImageResource(R.drawable.mine_icon_vip_svip)
                    fragment.binding?.vipCenter?.setBackgroundResource(R.drawable.mine_svip_card_bg)
                    fragment.binding?.vipDescLabel?.let { textView ->
                        textView.text = fragment.getString(R.string.svipDesc)
                    }
                    fragment.binding?.vipTitleIcon?.setImageResource(R.drawable.mine_svip_title)
                    fragment.binding?.xufeiIcon?.setImageResource(R.drawable.mine_svip_keep)
                }
                MemberGrade.VIP.value -> {
                    fragment.binding?.ivVipStatus?.isVisible = true
                    fragment.binding?.ivVipStatus?.setImageResource(R.drawable.mine_icon_vip_vip)
                    fragment.binding?.vipCenter?.setBackgroundResource(R.drawable.mine_vip_card_bg)
                    fragment.binding?.vipDescLabel?.let { textView ->
                        textView.text = fragment.getString(R.string.vipDesc)
                    }
                    fragment.binding?.vipTitleIcon?.setImageResource(R.drawable.mine_vip_title)
                    fragment.binding?.xufeiIcon?.setImageResource(R.drawable.mine_vip_upgrade)
                }
                else -> {
                    // Only the status badge changes here; the card background, title and xufeiIcon
                    // images keep whatever was set before.
                    fragment.binding?.ivVipStatus?.isVisible = false
                    fragment.binding?.ivVipStatus?.setImageResource(R.drawable.mine_icon_vip_not_vip)
                }
            }
        }
    }
}
