/* Stand-in for ARouter's Postcard: a path with its extras, ready to navigate. */
package com.alibaba.android.arouter.facade

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.alibaba.android.arouter.launcher.ARouter

class Postcard(val path: String) {

    val extras = Bundle()

    fun withInt(key: String, value: Int) = apply { extras.putInt(key, value) }

    fun withLong(key: String, value: Long) = apply { extras.putLong(key, value) }

    fun withBoolean(key: String, value: Boolean) = apply { extras.putBoolean(key, value) }

    fun withString(key: String, value: String?) = apply { extras.putString(key, value) }

    fun withParcelable(key: String, value: Parcelable?) = apply { extras.putParcelable(key, value) }

    /** With a requestCode of 0 or more, context is the Activity that gets the result. */
    fun navigation(context: Context, requestCode: Int = -1) {
        // Nothing is returned here, where ARouter's Postcard.navigation returns an Object.
        ARouter.getInstance().navigation(this, context, requestCode)
    }
}
