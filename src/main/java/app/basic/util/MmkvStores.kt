/*
 * Reads and writes that store through Gson, and keeps the order of keys as a JSON list under its
 * own key in the same store.
 */
package app.basic.util

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/** Objects kept as JSON by key in one MMKV store: at most maxKeys, the oldest put dropped first. */
class MmkvStores private constructor(private val mmkv: MMKV, private val maxKeys: Int) {

    private val gson = Gson()

    fun <T> getObject(key: String, cls: Class<T>): T? = mmkv.decodeString(key)?.let { gson.fromJson(it, cls) }

    fun putObject(key: String, value: Any) {
        val keys = mmkv.decodeString(KEYS)?.let { gson.fromJson(it, Array<String>::class.java).toMutableList() }
            ?: ArrayList()
        // A key that is put again moves to the newest end. With maxKeys 2 and keys [a, b], putting
        // c drops a's value and leaves [b, c]. Putting b gives [a, b] again and drops nothing.
        // Reads never change the order.
        keys.remove(key)
        keys.add(key)
        while (keys.size > maxKeys) {
            mmkv.removeValueForKey(keys.removeAt(0))
        }
        mmkv.encode(key, gson.toJson(value))
        mmkv.encode(KEYS, gson.toJson(keys))
    }

    companion object {
        /** Where the keys are kept, oldest first. */
        private const val KEYS = "mmkv_stores_keys"

        fun create(mmkv: MMKV, maxKeys: Int) = MmkvStores(mmkv, maxKeys)
    }
}
