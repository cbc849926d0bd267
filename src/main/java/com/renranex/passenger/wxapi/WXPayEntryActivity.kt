/*
 * Receives WeChat Pay callbacks. onCreate and onNewIntent pass the incoming intent to the IWXAPI,
 * which calls onResp with the result. Success invokes the callback held by PayResult.instance,
 * while cancel and general error show a toast. Each of these three closes the activity, and any
 * other error code leaves it open.
 */
package com.renranex.passenger.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.renranex.passenger.R
import com.renranex.passenger.model.PayResult
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pay_result)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent returns the newest one.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        // Only pay responses are handled, and other response types are ignored.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // If no success callback is set, the activity still finishes.
                    PayResult.instance.onSuccess?.invoke()
                    finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show()
                    finish()
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }
}
