/*
 * Each time it is invoked as an (Int) -> Unit, it posts a MessageEvent built from the constant 15
 * to EventBus.
 */
package com.evtanix.yuqing.data.mine

import com.evtanix.yuqing.common.util.event.EventBus
import com.evtanix.yuqing.data.events.MessageEvent

object EventDispatchLambda : (Int) -> Unit {
    override fun invoke(status: Int) {
        sendEvent(status)
    }

    fun sendEvent(status: Int) {
        EventBus.post(MessageEvent(15))
    }
}
