/*
 * Signs a passenger in with a phone number and an SMS code. The code request is signed and sent
 * straight through Retrofit, and a "00" reply locks the request button for a 60-second countdown.
 * Login goes through LoginViewModel: a non-null result stores the secret key, user id and phone in
 * shared preferences, marks the app as logged in, sets the push alias and finishes with RESULT_OK.
 * Both buttons validate their input first, and login is refused until the agreement box is
 * checked.
 */
package com.renranex.passenger.ui

import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.mironor.jpush.JPushManager
import com.renranex.passenger.PassengerApp
import com.renranex.passenger.R
import com.renranex.passenger.model.LoginModel
import com.renranex.passenger.model.VerifyCodeModel
import com.renranex.passenger.network.HttpFactory
import com.renranex.passenger.network.WebService
import com.renranex.passenger.util.getSharedPreferences
import com.renranex.passenger.util.md5
import com.renranex.passenger.util.myToast
import com.renranex.passenger.util.put
import com.renranex.passenger.viewmodel.LoginViewModel
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.append
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LoginActivity : BaseActivity<LoginViewModel>() {

    /**
     * Null until a countdown starts; the button stays disabled while one runs, so a second cannot
     * start before onFinish.
     */
    private var codeTimer: CountDownTimer? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_login
    }

    override fun initUI() {
        btn_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val phone = iet_phone.text.toString().trim()
                if (verifyPhoneNumber(phone)) {
                    getVerifyCode(phone)
                }
            }
        })
        btn_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The agreement check comes before the field checks, so an unchecked box yields
                // only this toast, even with bad input.
                if (!cb_agreement.isChecked) {
                    Toast.makeText(this@LoginActivity, "请阅读用户条款,勾选并登录及表示您已同意条款内容", Toast.LENGTH_SHORT).show()
                    return
                }
                val phone = iet_phone.text.toString().trim()
                val code = iet_code.text.toString().trim()
                if (verifyPhoneNumber(phone) && verifyCode(code)) {
                    login(phone, code)
                }
            }
        })
        btn_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        val builder = SpannableStringBuilder()
        builder.append("登录即表示同意")
        // All four spans cover only the bracketed title, so only that part of the checkbox text is
        // underlined, coloured and clickable.
        builder.append("《用户条款》", UnderlineSpan(), ForegroundColorSpan(Color.BLUE), object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<BrowserActivity>("url" to "https://api.rideapp.example/help/individualprivacy.html")
            }

            // keep the look given by the underline and colour spans
            override fun updateDrawState(paint: TextPaint) {
            }
        })
        builder.append("。")
        cb_agreement.text = builder
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        cb_agreement.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * Only the length is checked, so any six characters pass, digits or not.
     */
    private fun verifyCode(code: String): Boolean {
        if (code.length != 6) {
            Toast.makeText(this, "验证码有误", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private fun login(phone: String, code: String) {
        progressDialog.show()
        viewModel.doLogin(phone, code).observe(this, object : Observer<LoginModel> {
            override fun onChanged(loginModel: LoginModel?) {
                // The dialog is dismissed before branching so it closes on both outcomes; a null
                // model counts as a failure.
                progressDialog.dismiss()
                if (loginModel != null) {
                    // The phone stored here under "phone_num" is the value JTaxiFragment sends
                    // with each order.
                    getSharedPreferences().put("secret_key" to loginModel.secretKey, "user_id" to loginModel.userId, "phone_num" to phone)
                    PassengerApp.setLogin(true)
                    setJPushAlias(loginModel.userId!!)
                    myToast(this@LoginActivity, "登录成功")
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    myToast(this@LoginActivity, "登录失败,请稍候重试.")
                }
            }
        })
    }

    private fun getVerifyCode(phone: String) {
        // request signature: salted phone number, MD5-hashed three times in upper case
        var key = "SALT_PLACEHOLDER" + phone
        for (i in 0..2) {
            key = key.md5().toUpperCase()
        }
        // A Retrofit service is built for each request, sharing HttpFactory.client, instead of
        // going through LoginViewModel.
        val service = Retrofit.Builder()
                .baseUrl("https://api.rideapp.example/LepinServer/mobile/")
                .client(HttpFactory.client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(WebService::class.java)
        val call = service.getCode(phone, key)
        call.enqueue(object : Callback<VerifyCodeModel> {
            override fun onResponse(call: Call<VerifyCodeModel>, response: Response<VerifyCodeModel>) {
                // A missing body yields null and falls to the else branch like any unknown code.
                when (response.body()?.returnCode) {
                    "00" -> {
                        setCodeButtonUnable()
                    }
                    "050" -> {
                        Toast.makeText(this@LoginActivity, "您的短信发送数量超限，请明日再尝试！", Toast.LENGTH_LONG).show()
                    }
                    else -> {
                        Toast.makeText(this@LoginActivity, "验证码获取失败,请稍候重试", Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<VerifyCodeModel>, t: Throwable) {
                Toast.makeText(this@LoginActivity, "验证码获取失败,请稍候重试", Toast.LENGTH_LONG).show()
            }
        })


    }

    private fun setCodeButtonUnable() {
        btn_code.isEnabled = false
        // The countdown runs 60 s in 1 s steps, and onTick shows whole seconds left, so 59,400 ms
        // shows "59s". onFinish re-enables the button and restores its label.
        codeTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                btn_code.isEnabled = true
                btn_code.text = "获取验证码"
            }

            override fun onTick(millisUntilFinished: Long) {
                btn_code.text = (millisUntilFinished / 1000).toString() + "s"
            }
        }.start()
    }

    override fun onDestroy() {
        // Cancelling stops onTick and onFinish from touching the views after the activity is
        // destroyed.
        codeTimer?.cancel()
        super.onDestroy()
    }

    private fun verifyPhoneNumber(phoneNumber: String): Boolean {
        if (phoneNumber.length == 0) {
            toast("手机号不能为空")
        } else if (phoneNumber.matches(Regex("^1[3456789]\\d{9}$"))) {
            return true
        } else {
            toast("请输入正确的手机号码")
        }
        return false
    }

    private fun setJPushAlias(alias: String) {
        JPushManager.instance.updateAlias(alias)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Set after super so this exit animation replaces the default one for the finishing
        // activity.
        overridePendingTransition(R.anim.no_anim, R.anim.push_buttom_out)
    }
}
