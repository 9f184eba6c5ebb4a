// Stand-in for the ad SDK (com.bytedance.msdk), an ad service not rebuilt here: only the members the app calls.
package com.bytedance.msdk.api.v2

import android.content.Context

fun interface GMSettingConfigCallback {
    fun configLoad()
}

/**
 * Config counts as loaded once init and startUp ran; callbacks registered before then are called at
 * startUp. Every ad load answers with no fill, as a network with no ads would, unless [fill] is on.
 */
object GMMediationAdSdk {
    /** Set only by a test's own call: loads then succeed and show a plain placeholder. */
    @JvmStatic
    var fill = false

    private var initialized = false
    private var configLoaded = false
    private val configCallbacks = mutableListOf<GMSettingConfigCallback>()

    @JvmStatic
    fun init(context: Context, config: GMAdConfig) {
        initialized = true
    }

    @JvmStatic
    fun startUp() {
        if (!initialized) return
        configLoaded = true
        val callbacks = configCallbacks.toList()
        configCallbacks.clear()
        callbacks.forEach { it.configLoad() }
    }

    @JvmStatic
    fun configLoadSuccess(): Boolean = configLoaded

    @JvmStatic
    fun registerConfigCallback(callback: GMSettingConfigCallback) {
        configCallbacks.add(callback)
    }

    @JvmStatic
    fun unregisterConfigCallback(callback: GMSettingConfigCallback) {
        configCallbacks.remove(callback)
    }
}
