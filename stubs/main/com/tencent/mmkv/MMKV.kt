// Stand-in for MMKV (com.tencent.mmkv), served only as native Android code that can't load on the JVM:
// it keeps the values in the app's SharedPreferences. defaultMMKV() is null until initialize(context) ran.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcel
import android.os.Parcelable
import android.util.Base64

class MMKV private constructor() {

    companion object {
        private var context: Context? = null
        private val default = MMKV()

        @JvmStatic
        fun initialize(context: Context): String {
            // Only the context is kept, and no directory is made at the returned path, unlike
            // MMKV, which keeps its files there.
            this.context = context.applicationContext
            return context.filesDir.absolutePath + "/mmkv"
        }

        /**
         * MMKV throws IllegalStateException here when initialize has not run, where this stub
         * returns null.
         */
        @JvmStatic
        fun defaultMMKV(): MMKV? = if (context == null) null else default
    }

    /** The prefs of the app that initialized last. */
    private val prefs: SharedPreferences
        get() = context!!.getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    private fun edit(change: SharedPreferences.Editor.() -> Unit): Boolean = prefs.edit().apply(change).commit()

    fun encode(key: String, value: String?) = edit { putString(key, value) }
    fun encode(key: String, value: Int) = edit { putInt(key, value) }
    fun encode(key: String, value: Boolean) = edit { putBoolean(key, value) }
    fun encode(key: String, value: Float) = edit { putFloat(key, value) }
    fun encode(key: String, value: Long) = edit { putLong(key, value) }
    fun encode(key: String, value: Double) = encode(key, value.toRawBits())
    fun encode(key: String, value: ByteArray?) = encode(key, value?.let { Base64.encodeToString(it, Base64.NO_WRAP) })
    fun encode(key: String, value: Set<String>?) = edit { putStringSet(key, value) }

    fun encode(key: String, value: Parcelable?): Boolean {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(value, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return encode(key, bytes)
    }

    fun decodeInt(key: String, defaultValue: Int) = prefs.getInt(key, defaultValue)
    fun decodeBool(key: String, defaultValue: Boolean) = prefs.getBoolean(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float) = prefs.getFloat(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long) = prefs.getLong(key, defaultValue)
    fun decodeDouble(key: String, defaultValue: Double) =
        if (prefs.contains(key)) Double.fromBits(prefs.getLong(key, 0L)) else defaultValue
    fun decodeString(key: String, defaultValue: String?): String? = prefs.getString(key, defaultValue)
    fun decodeBytes(key: String): ByteArray? = prefs.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) }
    fun decodeStringSet(key: String, defaultValue: Set<String>?): Set<String>? = prefs.getStringSet(key, defaultValue)

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? {
        val bytes = decodeBytes(key) ?: return null
        val parcel = Parcel.obtain()
        parcel.unmarshall(bytes, 0, bytes.size)
        parcel.setDataPosition(0)
        return parcel.readParcelable(tClass.classLoader, tClass).also { parcel.recycle() }
    }

    fun removeValueForKey(key: String) {
        edit { remove(key) }
    }

    fun clearAll() {
        edit { clear() }
    }
}
