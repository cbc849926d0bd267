/*
 * Shows a splash image for a three-second countdown, then moves on to MainActivity once the
 * location permissions have been checked. The countdown, the skip button and an optional ad tap
 * all lead to the same permission-checked navigation, and isSkip keeps the timer from navigating a
 * second time. The ad comes from a JSON entry in the app config. PermissionsDispatcher generates
 * the permission check and the result handling that onRequestPermissionsResult forwards to.
 */
package com.renranex.passenger.ui

import android.Manifest
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.renranex.passenger.R
import com.renranex.passenger.model.AdModel
import com.renranex.passenger.util.getAppConfig
import com.renranex.passenger.util.setImageUrl
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_splash.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class SplashActivity : AppCompatActivity() {
    /**
     * Set by either click handler so that onFinish does not start the navigation again.
     */
    private var isSkip = false

    private val countDownTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val btn = findViewById<Button>(R.id.btn_skip)
            // Integer division rounds down, so 2400 ms left shows as 2s.
            btn.text = "跳过${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            if (!isSkip) openNewActivityWithPermissionCheck()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initView()
        countDownTimer.start()
    }

    private fun initView() {
        val config = getAppConfig(this)
        val imgConfig = config.getString("splash_ad", null)
        // A missing or blank config entry leaves adModel null, and then no ad is loaded and the
        // image gets no click handler.
        val adModel = if (imgConfig.isNullOrBlank()) null
        else  Gson().fromJson(imgConfig, AdModel.Ad::class.java)
        iv_splash.setImageUrl(adModel?.image, null)
        if ((adModel?.url?.length ?: 0) > 0) {
            iv_splash.setOnClickListener {
                isSkip = true
                // MainActivity is opened first with the permission check, then the browser is
                // started on top of it with the ad URL.
                openNewActivityWithPermissionCheck()
                startActivity<BrowserActivity>("url" to adModel?.url)
            }
        }
        btn_skip.setOnClickListener {
            isSkip = true
            openNewActivityWithPermissionCheck()
        }
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * The user sees this before the system prompt; yes asks for the permissions again, and no
     * cancels the request and closes the splash.
     */
    fun alertDialog(request: PermissionRequest) {
        alert {
            title = "请允许获取位置信息"
            message = "我们需要获取位置信息,为您进行定位服务;否则您将无法正常使用本软件!"
            positiveButton(android.R.string.yes) {
                request.proceed()
            }
            negativeButton(android.R.string.no) {
                request.cancel()
                finish()
            }
        }.show()
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Runs only once both location permissions are granted, reached through the generated
     * WithPermissionCheck call.
     */
    fun openNewActivity() {
        //第一次进入时判断是否显示用户引导界面
        val config = getAppConfig(this)
        val bGuide = config.getBoolean("is_show_guide", true)
        if (bGuide) {
            startActivity<MainActivity>()
            finish()
        } else {
            startActivity<MainActivity>()
            finish()
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the generated handler, which decides whether openNewActivity may
        // run.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
