// Stand-in for the ad SDK (com.bytedance.msdk), an ad service not rebuilt here: only the members the app calls.
package com.bytedance.msdk.api.v2.ad.splash

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.StandInAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash

interface GMSplashAdListener {
    fun onAdClicked()
    fun onAdShow()
    fun onAdShowFail(adError: AdError)
    fun onAdSkip()
    fun onAdDismiss()
}

interface GMSplashAdLoadCallback {
    fun onAdLoadTimeout()
    fun onSplashAdLoadSuccess()
    fun onSplashAdLoadFail(adError: AdError)
}

class GMSplashAd(activity: Activity, adUnitId: String) : StandInAd() {
    private var listener: GMSplashAdListener? = null

    fun setAdSplashListener(listener: GMSplashAdListener) {
        this.listener = listener
    }

    fun loadAd(adSlot: GMAdSlotSplash, callback: GMSplashAdLoadCallback) {
        answerLoad(callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail)
    }

    /**
     * Unlike the SDK's splash, this placeholder never calls onAdSkip or onAdDismiss, so it stays
     * in the container until the caller removes it.
     */
    fun showAd(container: ViewGroup) {
        if (!isReady) return
        container.addView(placeholder(container.context))
        listener?.onAdShow()
    }
}
