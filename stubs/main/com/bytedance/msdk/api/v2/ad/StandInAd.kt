// Stand-in for the ad SDK (com.bytedance.msdk), an ad service not rebuilt here: what its three ad kinds share.
package com.bytedance.msdk.api.v2.ad

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk

/** Loads answer on the main looper, with no fill unless a test switched it on; nothing after destroy(). */
abstract class StandInAd {
    private val handler = Handler(Looper.getMainLooper())
    private var loaded = false
    private var destroyed = false

    val isReady: Boolean
        get() = loaded && !destroyed

    protected fun answerLoad(onFill: () -> Unit, onNoFill: (AdError) -> Unit) {
        val fill = GMMediationAdSdk.fill
        handler.post {
            if (destroyed) return@post
            loaded = fill
            if (fill) onFill() else onNoFill(AdError(20005, "no fill"))
        }
    }

    /** The ad itself: a solid block with the word AD. */
    protected fun placeholder(context: Context): View = TextView(context).apply {
        text = "AD"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0xFB, 0x8C, 0x00))
    }

    fun destroy() {
        destroyed = true
        handler.removeCallbacksAndMessages(null)
    }
}
