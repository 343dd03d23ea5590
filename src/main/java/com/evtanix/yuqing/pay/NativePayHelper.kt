/*
 * Drives an in-app payment through three steps: check order permission, request a signed order,
 * then launch WeChat or Alipay with it. Once the SDK reports success, a fourth step asks the
 * server for the order result. Each outcome reaches the caller's optional OnPayFinishedListener as
 * a PayResult, with a toast shown alongside. payType 0 marks the WeChat path and 1 the Alipay
 * path. The prebuilt results below are single shared instances, handed out on every call that ends
 * in those outcomes.
 */
package com.evtanix.yuqing.pay

import android.os.Message
import android.util.Log
import com.alipay.sdk.app.PayTask
import com.evtanix.yuqing.bean.WeChatPayParam
import com.evtanix.yuqing.data.events.MessageEvent
import com.evtanix.yuqing.myhttp.HttpHandlerImpl
import com.evtanix.yuqing.myhttp.MyHttpMgr
import com.evtanix.yuqing.utils.AppExecutor
import com.evtanix.yuqing.utils.YQUtils
import com.evtanix.yuqing.common2.JsonUtils
import com.evtanix.yuqing.common2.ToastUtils
import com.evtanix.yuqing.common.util.event.EventBus
import org.json.JSONObject

/**
 *  @Description:Android原生支付SDK封装类
 */
object NativePayHelper {

    /**
     * Code 205 is given when the SDK reported success but the server did not confirm the order as
     * paid.
     */
    internal val payResultOrderOperating = PayResult(205).apply {
        payType = 0
    }
    internal val payAliResultOrderOperating =
        PayResult(205).apply { payType = 1 }

    /**
     * Code 203 results are reported when ordering fails before any SDK is launched.
     */
    internal val payResultError = PayResult(203).apply { payType = 0 }
    internal val payAliResultError = PayResult(203).apply { payType = 1 }

    @JvmStatic
    fun yqNativePay(payMode: String, sid: Int, price: Float, cfId: String, month: Int,
            onPayFinishedListener: OnPayFinishedListener?) {
        val mgr =  MyHttpMgr.Instance()
        mgr.requestOrderPermission(sid, price, cfId, object : HttpHandlerImpl<Any>() {
            override fun onSuccess(json: JSONObject?, data: Any?) {
                // The order is requested only after the permission check succeeds, and it also
                // carries month.
                mgr.requestPayOrder(payMode, sid, price, cfId, month,
                        object : HttpHandlerImpl<WeChatPayParam>() {
                    override fun onSuccess(json: JSONObject?, data: WeChatPayParam?) {
                        if (payMode == "wxpay_app_qdc") {
                            // The whole response JSON is parsed again into WeChatPayParam, and the
                            // typed data argument is not used. Fields missing from the JSON stay
                            // null and are caught by the checks in weChatPay.
                            val param = JsonUtils.parseJson(json?.toString(), WeChatPayParam::class.java)
                            weChatPay(
                                param?.partnerid,
                                param?.prepayid,
                                param?.noncestr,
                                param?.timestamp,
                                param?.sign,
                                object : OnPayFinishedListener {
                                    override fun onPayFinish(payResult: PayResult) {
                                        // Codes 200 to 203 only toast and forward the SDK result.
                                        // Only 204 goes on to a server query. Any other code
                                        // produces neither a toast nor a listener call.
                                        when (payResult.payResultCode) {
                                            200 -> {//参数错误
                                                ToastUtils.showShort("支付信息有误，请稍后重试！")
                                                onPayFinishedListener?.onPayFinish(payResult)
                                            }
                                            201 -> {//未安装微信
                                                ToastUtils.showShort("未检测到微信客户端，请安装后重试！")
                                                onPayFinishedListener?.onPayFinish(payResult)
                                            }
                                            202 -> {//取消支付
                                                ToastUtils.showShort("支付已取消!")
                                                onPayFinishedListener?.onPayFinish(payResult)
                                            }
                                            203 -> {//支付失败
                                                ToastUtils.showShort("支付失败，请稍后重试！")
                                                onPayFinishedListener?.onPayFinish(payResult)
                                            }
                                            204 -> {//支付成功，查询订单状态
                                                // The out_trade_no from the parsed params identifies
                                                // the order for the status query.
                                                mgr.requestOrderResult(param?.out_trade_no,
                                                        object : HttpHandlerImpl<Any>() {
                                                    override fun onSuccess(json: JSONObject?, data: Any?) {
                                                        // Only errno 1 counts as paid. For example, errno 0,
                                                        // a missing errno (optInt gives 0) or a null json
                                                        // all yield the 205 processing result.
                                                        // MessageEvent(3) is posted only in the paid case.
                                                        if (json?.optInt("errno") == 1) {
                                                            ToastUtils.showShort("支付成功！")
                                                            EventBus.post(MessageEvent(3))
                                                            onPayFinishedListener?.run {
                                                                this.onPayFinish(payResult)
                                                            }
                                                        } else {
                                                            ToastUtils.showShort("订单处理中！")
                                                            onPayFinishedListener?.run {
                                                                this.onPayFinish(payResultOrderOperating)
                                                            }
                                                        }
                                                    }

                                                    // A failed status query is reported as processing
                                                    // rather than as a failure, because the SDK had
                                                    // already reported success.
                                                    override fun onFailure(responseCode: Int, errorMsg: String?) {
                                                        ToastUtils.showShort("订单处理中！")
                                                        onPayFinishedListener?.run {
                                                            this.onPayFinish(payResultOrderOperating)
                                                        }
                                                    }
                                                })
                                            }
                                        }
                                    }
                                })
                        } else if (payMode == "alipay_app" && json != null) {
                            // The order number is read from biz_content.out_trade_no. A missing
                            // object or field leaves it blank, which ends the flow with the Alipay
                            // failure result before the SDK starts.
                            var orderNum = ""
                            json?.run {
                                val bizContent = this.optJSONObject("biz_content")
                                bizContent?.run {
                                    orderNum = bizContent.optString("out_trade_no")
                                }
                            }
                            if (orderNum.isBlank()) {
                                ToastUtils.showShort("生成订单失败，请稍后再试!")
                                onPayFinishedListener?.run {
                                    this.onPayFinish(payAliResultError)
                                }
                            } else {
                                aliPay(json, object : OnPayFinishedListener {
                                    override fun onPayFinish(payResult: PayResult) {
                                        // Any Alipay code other than 204 shows a failure toast and
                                        // is passed through unchanged.
                                        if (payResult.payResultCode == 204) {
                                            //支付成功，查询订单状态
                                            mgr.requestOrderResult(orderNum,
                                                    object : HttpHandlerImpl<Any>() {
                                                        override fun onSuccess(json: JSONObject?, data: Any?) {
                                                            if (json?.optInt("errno") == 1) {
                                                                ToastUtils.showShort("支付成功！")
                                                                EventBus.post(MessageEvent(3))
                                                                onPayFinishedListener?.run {
                                                                    this.onPayFinish(payResult)
                                                                }
                                                            } else {
                                                                ToastUtils.showShort("订单处理中！")
                                                                onPayFinishedListener?.run {
                                                                    this.onPayFinish(payAliResultOrderOperating)
                                                                }
                                                            }
                                                        }

                                                        override fun onFailure(responseCode: Int, errorMsg: String?) {
                                                            ToastUtils.showShort("订单处理中！")
                                                            onPayFinishedListener?.run {
                                                                this.onPayFinish(payAliResultOrderOperating)
                                                            }
                                                        }
                                                    })
                                        } else {
                                            // The caller receives the SDK's own PayResult here,
                                            // not the shared failure instance.
                                            ToastUtils.showShort("支付失败，请稍后重试！")
                                            onPayFinishedListener?.run {
                                                this.onPayFinish(payResult)
                                            }
                                        }
                                    }
                                })
                            }
                        }
                    }

                    override fun onFailure(responseCode: Int, errorMsg: String?) {
                        // If errorMsg is null, a generic text is shown instead.
                        ToastUtils.showShort(errorMsg ?: "生成订单失败，请稍后再试!")
                        onPayFinishedListener?.run {
                            this.onPayFinish(payAliResultError)
                        }
                    }
                })
            }

            override fun onFailure(responseCode: Int, errorMsg: String?) {
                ToastUtils.showShort(errorMsg ?: "生成订单失败，请稍后再试!")
                // The failure result is chosen to match payMode, so the caller sees the right
                // payType.
                if (payMode == "alipay_app") {
                    onPayFinishedListener?.run {
                        this.onPayFinish(payAliResultError)
                    }
                } else if (payMode == "wxpay_app_qdc") {
                    onPayFinishedListener?.run {
                        this.onPayFinish(payResultError)
                    }
                }
            }
        })
    }

    /**
     * 微信支付方法
     */
    private fun weChatPay(partnerid: String?, prepayid: String?, noncestr: String?,
            timestamp: String?, sign: String?, callback: OnPayFinishedListener?) {
        // If any one of the five signing fields is null or blank, a WeChat failure (203) is
        // reported to the callback.
        if (partnerid.isNullOrBlank() || prepayid.isNullOrBlank() ||
                noncestr.isNullOrBlank() || timestamp.isNullOrBlank() ||
                sign.isNullOrBlank()) {
            //必要参数为空时，回调支付失败
            val result = PayResult(203)
            result.payType = 0
            callback?.run {
                this.onPayFinish(result)
            }
        }
        // The callback is registered with YQPayManager before the SDK call, so it is in place when
        // the result comes back.
        YQPayManager.setOnPayFinishedListener(callback)//回调初始化
        YQPayManager.wxPay(partnerid, prepayid, noncestr, timestamp, sign)
    }

    private fun aliPay(data: JSONObject?, callback: OnPayFinishedListener?) {
        // A null order JSON reports an Alipay failure (203) to the callback.
        if (data == null) {
            //必要参数为空时，回调支付失败
            val payResult = PayResult(203)
            payResult.payType = 1
            callback?.run {
                this.onPayFinish(payResult)
            }
        }
        try {
            // getOrderInfo turns the server JSON into the order string for payV2. An exception
            // thrown on this thread, here or while posting, goes to the catch and reports 203.
            // Errors inside the posted block run on another thread and are not caught here.
            val orderinfo = YQPayManager.getOrderInfo(data)
            Log.d("NativePayHelper", "aliPay: orderInfo=$orderinfo")
            YQPayManager.setOnPayFinishedListener(callback)//回调初始化
            // payV2 blocks until the Alipay flow ends, so it runs on an IO thread. Passing true
            // asks the SDK to show its loading indicator.
            AppExecutor.postIOThread {//子线程调用支付
                val aliPay = PayTask(YQUtils.getCurrentActivity())
                val result = aliPay.payV2(orderinfo, true)
                // The SDK result is sent to PayHandler as the message object, with what set to 1.
                val msg = Message()
                msg.what = 1
                msg.obj = result
                PayHandler().sendMessage(msg)
            }
        } catch (e: Exception) {
            val result = PayResult(203)
            result.payType = 1
            callback?.run {
                this.onPayFinish(result)
            }
            // The stack trace is printed only after the callback has been notified.
            e.printStackTrace()
        }
    }

}
