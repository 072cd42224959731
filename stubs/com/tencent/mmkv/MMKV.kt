/*
 * Stand-in for MMKV, whose native libraries cannot load here: each store is a SharedPreferences
 * file of the same id.
 */
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val preferences: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean = preferences.edit().putString(key, value).commit()

    fun decodeString(key: String): String? = preferences.getString(key, null)

    fun removeValueForKey(key: String) {
        preferences.edit().remove(key).apply()
    }

    companion object {
        private lateinit var context: Context

        /**
         * Returns nothing, where MMKV.initialize returns its root directory.
         */
        @JvmStatic
        fun initialize(context: Context) {
            this.context = context.applicationContext
        }

        @JvmStatic
        fun mmkvWithID(id: String) = MMKV(context.getSharedPreferences(id, Context.MODE_PRIVATE))
    }
}
