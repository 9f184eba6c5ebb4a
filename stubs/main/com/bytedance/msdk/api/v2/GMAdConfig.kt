// Stand-in for the ad SDK (com.bytedance.msdk), an ad service not rebuilt here: only the members the app calls.
// The stand-in serves no ads, so it keeps none of the settings.
package com.bytedance.msdk.api.v2

class GMAdConfig private constructor() {
    class Builder {
        fun setLocalExtra(localExtra: Map<String, Any>) = this
        fun setAppId(appId: String) = this
        fun setAppName(appName: String) = this
        fun setPangleOption(option: GMPangleOption) = this
        fun setDebug(debug: Boolean) = this
        fun setPublisherDid(publisherDid: String) = this
        fun setOpenAdnTest(openAdnTest: Boolean) = this
        fun setConfigUserInfoForSegment(userInfo: GMConfigUserInfoForSegment) = this
        fun setPrivacyConfig(privacyConfig: GMPrivacyConfig) = this
        fun build() = GMAdConfig()
    }
}

class GMConfigUserInfoForSegment {
    var customInfos: Map<String, String> = emptyMap()
}

open class GMPrivacyConfig {
    open fun isCanUsePhoneState() = true
    open fun isCanUseWriteExternal() = true
}

class GMPangleOption private constructor() {
    class Builder {
        fun setIsPaid(paid: Boolean) = this
        fun setTitleBarTheme(theme: Int) = this
        fun setAllowShowNotify(allow: Boolean) = this
        fun setAllowShowPageWhenScreenLock(allow: Boolean) = this
        fun setDirectDownloadNetworkType(vararg types: Int) = this
        fun setIsUseTextureView(use: Boolean) = this
        fun setNeedClearTaskReset(vararg activities: String) = this
        fun setKeywords(keywords: String) = this
        fun build() = GMPangleOption()
    }
}
