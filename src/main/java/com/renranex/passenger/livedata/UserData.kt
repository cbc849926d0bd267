package com.renranex.passenger.livedata

import androidx.lifecycle.LiveData
import com.renranex.passenger.model.UserModel
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.getNetRepository

/**
 * The logged-in user, loaded again whenever it gets an active observer; null when not loaded.
 */
class UserData : LiveData<UserModel?>() {
    override fun onActive() {
        getNetRepository().queryUser().enqueue(object : CommonCallback<UserModel> {
            override fun onSuccess(model: UserModel?) {
                value = model
            }

            override fun onFailure(code: String?, message: String?) {
                value = null
            }
        })
    }
}
