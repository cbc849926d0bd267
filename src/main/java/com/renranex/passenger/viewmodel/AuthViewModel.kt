/*
 * Fetches the user through the network repository into one LiveData, which updateUser then edits
 * locally.
 */
package com.renranex.passenger.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renranex.passenger.model.UserModel
import com.renranex.passenger.network.callback.CommonCallback
import com.renranex.passenger.util.getNetRepository

class AuthViewModel: ViewModel() {
    private val userData by lazy { MutableLiveData<UserModel>() }

    /**
     * Every call enqueues a new request but returns the same LiveData, so earlier observers also
     * receive the refreshed user.
     */
    fun getUser(): LiveData<UserModel> {
        getNetRepository(this)
            .queryUser()
            .enqueue(object : CommonCallback<UserModel> {
                override fun onSuccess(model: UserModel) {
                    userData.value = model
                }

                override fun onFailure(code: String, message: String) {
                    userData.value = null
                }
            })
        return userData
    }

    fun updateUser(name: String, card: String) {
        // Before a successful fetch, or after a failed one, the value is null, so the safe call
        // drops the edit.
        userData.value = userData.value?.copy(
            UNAME = name,
            UDCARDNO = card
        )
    }
}
