package com.renranex.passenger.model

/**
 * Hands WeChat's pay result from its entry activity to the pay screen.
 */
class PayResult private constructor() {

    var onSuccess: (() -> Unit)? = null
        private set

    fun setOnSuccess(action: () -> Unit) {
        onSuccess = action
    }

    companion object {
        @JvmField
        val instance = PayResult()

        fun getInstance() = instance
    }
}
