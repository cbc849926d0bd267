/*
 * Turns a phone number and code into an observable login result: doLogin starts an asynchronous
 * call through the repository from getNetRepository and returns a LiveData that later holds the
 * LoginModel, or null when the callback reports failure.
 */
package com.renranex.passenger.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.renranex.passenger.model.LoginModel
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.getNetRepository

class LoginViewModel(application: Application) : BaseViewModel(application) {

    fun doLogin(phone: String, code: String): LiveData<LoginModel> {
        // A new holder per call, so each login attempt is observed on its own and earlier
        // observers never receive later results.
        val data = MutableLiveData<LoginModel>()
        getNetRepository()
                .doLogin(phone, code)
                .enqueue(object : CommonCallback<LoginModel> {
                    override fun onSuccess(model: LoginModel) {
                        data.value = model
                    }

                    override fun onFailure(errCode: String, errMsg: String) {
                        data.value = null
                    }
                })
        return data
    }
}
