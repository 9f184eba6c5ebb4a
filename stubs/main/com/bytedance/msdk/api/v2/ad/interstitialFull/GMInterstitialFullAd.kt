// Stand-in for the ad SDK (com.bytedance.msdk), an ad service not rebuilt here: only the members the app calls.
package com.bytedance.msdk.api.v2.ad.interstitialFull

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.StandInAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull

interface GMInterstitialFullAdListener {
    fun onAdLeftApplication()
    fun onAdOpened()
    fun onInterstitialFullClick()
    fun onInterstitialFullClosed()
    fun onInterstitialFullShow()
    fun onInterstitialFullShowFail(adError: AdError)
    fun onSkippedVideo()
    fun onVideoComplete()
    fun onVideoError()
    fun onRewardVerify(rewardItem: RewardItem)
}

interface GMInterstitialFullAdLoadCallback {
    fun onInterstitialFullAdLoad()
    fun onInterstitialFullCached()
    fun onInterstitialFullLoadFail(adError: AdError)
}

class GMInterstitialFullAd(activity: Activity, adUnitId: String) : StandInAd() {
    private var listener: GMInterstitialFullAdListener? = null

    fun setAdInterstitialFullListener(listener: GMInterstitialFullAdListener) {
        this.listener = listener
    }

    fun loadAd(adSlot: GMAdSlotInterstitialFull, callback: GMInterstitialFullAdLoadCallback) {
        answerLoad({
            callback.onInterstitialFullAdLoad()
            callback.onInterstitialFullCached()
        }, callback::onInterstitialFullLoadFail)
    }

    /**
     * Nothing is displayed here, unlike the SDK, which opens the full-screen ad; only
     * onInterstitialFullShow fires, and no close, reward or video callback ever follows.
     */
    fun showAd(activity: Activity) {
        if (isReady) listener?.onInterstitialFullShow()
    }
}
