// Stand-in for the ad SDK (com.bytedance.msdk), an ad service not rebuilt here: only the members the app calls.
package com.bytedance.msdk.api.v2.ad.banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.StandInAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner

interface GMBannerAdListener {
    fun onAdClicked()
    fun onAdLeftApplication()
    fun onAdOpened()
    fun onAdClosed()
    fun onAdShow()
    fun onAdShowFail(adError: AdError)
}

interface GMBannerAdLoadCallback {
    fun onAdLoaded()
    fun onAdFailedToLoad(adError: AdError)
}

class GMBannerAd(private val activity: Activity?, adUnitId: String) : StandInAd() {
    private var listener: GMBannerAdListener? = null

    /** Reports shown once it is on screen. */
    var bannerView: View? = null
        private set

    fun setAdBannerListener(listener: GMBannerAdListener) {
        this.listener = listener
    }

    /**
     * The outcome depends only on the test's fill switch, since this stub ignores adUnitId, unlike
     * the SDK, which requests an ad for that unit.
     */
    fun loadAd(adSlot: GMAdSlotBanner, callback: GMBannerAdLoadCallback) {
        answerLoad({
            bannerView = placeholder(activity!!).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSlot.height)
                addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        if (isReady) listener?.onAdShow()
                    }

                    override fun onViewDetachedFromWindow(v: View) {}
                })
            }
            callback.onAdLoaded()
        }, callback::onAdFailedToLoad)
    }
}
