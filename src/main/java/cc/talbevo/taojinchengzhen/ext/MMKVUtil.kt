/*
 * Wraps the default MMKV instance as one key-value store for the app. The typed put overloads
 * write values, and the get methods read them back with fixed fallbacks. A pair of methods keeps
 * the privacy-consent flag under one fixed key. Every call goes through the nullable mmkv field,
 * so reassigning it redirects all reads and writes.
 */
package cc.talbevo.taojinchengzhen.ext

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object MMKVUtil {

    var mmkv: MMKV? = MMKV.defaultMMKV()

    /**
     * Picks the encode overload from the runtime type of value; null and any type not listed write
     * nothing and return false, so callers can tell an unsupported value from a stored one.
     */
    fun put(key: String, value: Any?): Boolean {
        return when (value) {
            is String -> mmkv?.encode(key, value)
            is Int -> mmkv?.encode(key, value)
            is Boolean -> mmkv?.encode(key, value)
            is Float -> mmkv?.encode(key, value)
            is Long -> mmkv?.encode(key, value)
            is Double -> mmkv?.encode(key, value)
            is ByteArray -> mmkv?.encode(key, value)
            else -> false
        }!!
    }

    /**
     * 序列化实体对象进行存储
     * @param key key
     * @param t t :Parcelable
     * @return boolean
     */
    fun <T : Parcelable?> put(key: String,t: T): Boolean {
        if (t == null) {
            return false
        }
        return mmkv?.encode(key,t)!!
    }

    fun put(key: String, sets: Set<String>?): Boolean {
        if (sets == null) {
            return false
        }
        return mmkv?.encode(key, sets)!!
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return mmkv?.decodeInt(key, defaultValue) ?: defaultValue
    }

    /**
     * Apart from getInt, the getters use fixed fallbacks, so an absent key reads the same as a
     * stored 0.0, 0L, 0f or false.
     */
    fun getDouble(key: String): Double? {
        return mmkv?.decodeDouble(key, 0.0)
    }

    fun getLong(key: String): Long? {
        return mmkv?.decodeLong(key, 0L)
    }

    fun getBoolean(key: String): Boolean? {
        return mmkv?.decodeBool(key, false)
    }

    fun getFloat(key: String): Float? {
        return mmkv?.decodeFloat(key, 0f)
    }

    fun getByteArray(key: String): ByteArray? {
        return mmkv?.decodeBytes(key)
    }

    fun getString(key: String): String? {
        return mmkv?.decodeString(key, "")
    }

    fun hasAgreePrivacy(): Boolean {
        return mmkv?.decodeBool("tjcz_agree_privacy", false) ?: false
    }

    fun agreePrivacy(agreeStatus: Boolean = true) {
        mmkv?.encode("tjcz_agree_privacy", agreeStatus)
    }

    /**
     * 获取序列化的实体对象
     * @param key key
     * @param <T> T: Parcelable
     * @return T
     */
    inline fun <reified T : Parcelable> getParcelable(key: String): T? {
        return mmkv?.decodeParcelable(key, T::class.java)
    }

    fun getStringSet(key: String): Set<String>? {
        return mmkv?.decodeStringSet(key, emptySet())
    }

    fun removeKey(key: String) {
        mmkv?.removeValueForKey(key)
    }

    /**
     * Also wipes the privacy flag, so hasAgreePrivacy returns false afterwards.
     */
    fun clearAll() {
        mmkv?.clearAll()
    }

}
