/*
 * Default methods that start Alipay, WeChat Pay or balance payments for the screen implementing
 * them. Each first asks the server for payment data, then hands it to the payment SDK or reports
 * the server's answer. Alipay's result comes back through a callback on the main thread, WeChat's
 * arrives later through its entry activity, and balance payment reports only success or failure.
 */
package com.renranex.passenger.manager

import android.app.Activity
import android.content.Context
import com.alipay.sdk.app.PayTask
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.getNetRepository
import com.renranex.passenger.util.myToast
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.concurrent.thread

/** 与 WXPayEntryActivity 相同的微信 AppID */
private const val WX_APP_ID = "YOUR_WX_APP_ID"

/**
 * 支付: 支付宝、微信、余额; 由支付界面实现。
 * [type] 0 为订单支付, 1 为充值
 */
interface PayManager {

    /**
     * 从服务器取得签名后的订单信息, 在后台线程调起支付宝, 结果 (resultStatus "9000" 为成功) 回到主线程
     */
    fun payByAli(activity: Activity, userId: String?, orderId: String, price: String, type: Int,
                 callback: (Map<String, String>) -> Unit) {
        getNetRepository().getAliPayInfo(userId, orderId, price, type)
            .enqueue(object : CommonCallback<String> {
                override fun onSuccess(model: String?) {
                    // payV2 blocks until the user leaves the Alipay screen, so it runs on its own
                    // thread. The result map is handed back on the UI thread.
                    thread(isDaemon = true) {
                        val result = PayTask(activity).payV2(model, true)
                        activity.runOnUiThread { callback(result) }
                    }
                }

                override fun onFailure(code: String?, message: String?) {
                    // Shows the server's message, else its code, else an empty toast. The callback
                    // is not called.
                    myToast(activity, message ?: code ?: "")
                }
            })
    }

    /**
     * 从服务器取得预支付参数并调起微信; 结果由 WXPayEntryActivity 经 PayResult 送回
     */
    fun payByWechat(orderId: String, type: Int) {
        // The implementing class must be a Context, or this cast throws ClassCastException.
        val context = this as Context
        getNetRepository().getWechatPayInfo(orderId, type)
            .enqueue(object : CommonCallback<Map<String, String>> {
                override fun onSuccess(model: Map<String, String>?) {
                    val req = PayReq().apply {
                        // A missing key, or a null reply, leaves the matching field null.
                        appId = model?.get("appid")
                        partnerId = model?.get("partnerid")
                        prepayId = model?.get("prepayid")
                        packageValue = model?.get("package")
                        nonceStr = model?.get("noncestr")
                        timeStamp = model?.get("timestamp")
                        sign = model?.get("sign")
                    }
                    val api = WXAPIFactory.createWXAPI(context, WX_APP_ID)
                    api.registerApp(WX_APP_ID)
                    api.sendReq(req)
                }

                override fun onFailure(code: String?, message: String?) {
                    myToast(context, message ?: code ?: "")
                }
            })
    }

    /** 余额支付, [callback] 0 成功, 1 失败 */
    fun payByBalance(orderId: String, callback: (Int) -> Unit) {
        getNetRepository().payByBalance(orderId).enqueue(object : CommonCallback<Any> {
            override fun onSuccess(model: Any?) {
                // Any server success gives 0 and any failure gives 1. The server's message is
                // dropped.
                callback(0)
            }

            override fun onFailure(code: String?, message: String?) {
                callback(1)
            }
        })
    }
}
