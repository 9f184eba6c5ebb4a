// Stand-in for the ad SDK (com.bytedance.msdk), an ad service not rebuilt here: only the members the app calls.
package com.bytedance.msdk.api

class AdError(@JvmField val code: Int, @JvmField val message: String)
