// Stand-in for the ad SDK (com.bytedance.msdk), an ad service not rebuilt here: only the members the app calls.
package com.bytedance.msdk.adapter.util

import android.content.Context

/** Measures the real display. */
object UIUtils {
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = context!!.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = context!!.resources.displayMetrics.heightPixels
}
