/*
 * Stand-in for Aliyun's one-key phone sign-in SDK, which is not served. It knows no phone number
 * unless a test's own call sets one, and without one every token request fails. Its token is
 * "phone:" and the number.
 */
package com.mobile.auth.gatewayauth

import android.content.Context
import android.os.Handler
import android.os.Looper

interface TokenResultListener {
    fun onTokenSuccess(ret: String)

    fun onTokenFailed(ret: String)
}

class PhoneNumberAuthHelper private constructor(private val listener: TokenResultListener) {

    /** Answers on the main thread once the call has returned, as the SDK does. */
    fun getLoginToken(context: Context, timeout: Int) {
        // The timeout is ignored here, while the SDK bounds its wait by it.
        Handler(Looper.getMainLooper()).post {
            val number = phoneNumber
            if (number == null) {
                listener.onTokenFailed("no phone number")
            } else {
                listener.onTokenSuccess("phone:$number")
            }
        }
    }

    companion object {
        /** Set only by a test's own call. */
        var phoneNumber: String? = null

        fun getInstance(context: Context, listener: TokenResultListener) = PhoneNumberAuthHelper(listener)
    }
}
