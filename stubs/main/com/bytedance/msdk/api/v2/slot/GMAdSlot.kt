// Stand-in for the ad SDK (com.bytedance.msdk), an ad service not rebuilt here: only the members the app calls.
// A slot keeps only the image size, which sizes the placeholder shown for a banner.
package com.bytedance.msdk.api.v2.slot

class GMAdSlotBanner private constructor(val height: Int) {
    class Builder {
        private var height = 0
        /**
         * This stub ignores this setting and the builders' other settings, unlike the SDK, which
         * sends them with the request; the banner height comes only from setImageAdSize, so
         * without that call it is 0.
         */
        fun setBannerSize(size: Int) = this
        fun setImageAdSize(width: Int, height: Int) = apply { this.height = height }
        fun setAllowShowCloseBtn(allow: Boolean) = this
        fun setBidNotify(bidNotify: Boolean) = this
        fun build() = GMAdSlotBanner(height)
    }
}

class GMAdSlotSplash private constructor() {
    class Builder {
        fun setImageAdSize(width: Int, height: Int) = this
        fun setTimeOut(timeOut: Int) = this
        fun setSplashButtonType(type: Int) = this
        fun setDownloadType(type: Int) = this
        fun setBidNotify(bidNotify: Boolean) = this
        fun build() = GMAdSlotSplash()
    }
}

class GMAdSlotInterstitialFull private constructor() {
    class Builder {
        fun setGMAdSlotGDTOption(option: GMAdSlotGDTOption) = this
        fun setImageAdSize(width: Int, height: Int) = this
        fun setVolume(volume: Float) = this
        fun setUserID(userId: String) = this
        fun setCustomData(customData: Map<String, String>) = this
        fun setRewardName(name: String) = this
        fun setRewardAmount(amount: Int) = this
        fun setOrientation(orientation: Int) = this
        fun setBidNotify(bidNotify: Boolean) = this
        fun build() = GMAdSlotInterstitialFull()
    }
}

class GMAdSlotGDTOption private constructor() {
    class Builder {
        fun build() = GMAdSlotGDTOption()
    }
}

object GMAdOptionUtil {
    @JvmStatic
    fun getGMAdSlotGDTOption() = GMAdSlotGDTOption.Builder()
}
