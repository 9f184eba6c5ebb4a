/*
 * Shows a page whose four rows each open CoverSuggestActivity with a key extra of suggest, about,
 * agreement or privacy, plus a banner ad in fl_banner. The banner loads at once when the mediation
 * SDK's config is already loaded, and otherwise when the registered config callback fires. The
 * bannerHide flag, reset on each load and set by a close or failed show, decides whether a loaded
 * ad may still be added. onDestroyView unregisters the callback and destroys the ad.
 */
package cc.talbevo.taojinchengzhen.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import cc.talbevo.taojinchengzhen.CoverSuggestActivity
import cc.talbevo.taojinchengzhen.R
import com.bytedance.msdk.adapter.util.UIUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner

class CoverFourFragment : Fragment() {

    private var bannerHide = false
    private var mGMBannerAd: GMBannerAd? = null
    /**
     * Kept in a field so the same instance passed to registerConfigCallback can be unregistered in
     * destroyBanner.
     */
    private val bannerConfigCallback = GMSettingConfigCallback {
        // 配置更新成功，可以加载数据了
        loadBanner("102325201")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cover_four, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(
        ): CoverFourFragment {
            return CoverFourFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<LinearLayout>(R.id.tv_cover_suggest).setOnClickListener {
            startActivity(Intent(activity, CoverSuggestActivity::class.java).putExtra("key","suggest"))
        }
        view.findViewById<LinearLayout>(R.id.tv_cover_about).setOnClickListener {
            startActivity(Intent(activity, CoverSuggestActivity::class.java).putExtra("key","about"))
        }
        view.findViewById<LinearLayout>(R.id.tv_cover_xy).setOnClickListener {
            startActivity(Intent(activity, CoverSuggestActivity::class.java).putExtra("key","agreement"))
        }
        view.findViewById<LinearLayout>(R.id.tv_cover_ys).setOnClickListener {
            startActivity(Intent(activity, CoverSuggestActivity::class.java).putExtra("key","privacy"))
        }

        if (GMMediationAdSdk.configLoadSuccess()) {
            // 配置已拉取成功，可以加载广告了
            loadBanner("102325201")
        } else {
            // 如果配置还未拉取成功，需要注册配置更新的监听
            GMMediationAdSdk.registerConfigCallback(bannerConfigCallback)
        }
    }

    /**
     * 加载banner
     */
    private fun loadBanner(adUnitId: String) {
        mGMBannerAd = GMBannerAd(activity, adUnitId)
        //创建Banner广告的回调
        mGMBannerAd?.setAdBannerListener(object : GMBannerAdListener {
            override fun onAdShow() {

            }

            override fun onAdClicked() {
            }

            override fun onAdOpened() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdClosed() {
                hideBanner()
            }

            override fun onAdShowFail(adError: AdError) {
                hideBanner()
            }

        })
        //创建广告请求参数AdSlot
        val adSlot: GMAdSlotBanner = GMAdSlotBanner.Builder() //广告尺寸
            .setBannerSize(5) //图片尺寸
            .setImageAdSize(
                UIUtils.getScreenWidth(activity),
                UIUtils.getScreenHeight(activity) / 10
            ) //是否显示关闭按钮
            .setAllowShowCloseBtn(true)
            .setBidNotify(false)
            .build()
        // Reset before loadAd so that an ad closed earlier does not block the new one from being
        // shown when it loads.
        bannerHide = false

        //调用广告请求接口
        mGMBannerAd?.loadAd(adSlot, object : GMBannerAdLoadCallback {
            // The container is emptied before showBanner adds the new view, so an older ad view is
            // not left beside it.
            override fun onAdLoaded() {
                //广告请求成功，展示Banner广告；
                view!!.findViewById<FrameLayout>(R.id.fl_banner)?.removeAllViews()
                showBanner()
            }

            override fun onAdFailedToLoad(adError: AdError) {
                view!!.findViewById<FrameLayout>(R.id.fl_banner)?.removeAllViews()
            }
        })
    }

    /**
     * 展示banner
     */
    private fun showBanner() {
        // A destroyed banner, which is null after destroyBanner, shows nothing; a hidden one is
        // not re-added even if its view is ready.
        if (mGMBannerAd == null) return
        val bannerView: View? = mGMBannerAd?.bannerView
        if (bannerView != null && !bannerHide) {
            view!!.findViewById<FrameLayout>(R.id.fl_banner)?.addView(bannerView)
        }
    }

    /**
     * 隐藏banner
     */
    fun hideBanner() {
        // Set before clearing, so a showBanner that runs later in the same load cycle leaves the
        // container empty.
        bannerHide = true
        //从container中移除View
        view!!.findViewById<FrameLayout>(R.id.fl_banner)?.removeAllViews()
    }

    /**
     * 销毁banner
     */
    fun destroyBanner() {
        // The config callback is unregistered even when no ad object exists yet, so a config that
        // loads after the view is gone starts no banner.
        GMMediationAdSdk.unregisterConfigCallback(bannerConfigCallback)
        if (mGMBannerAd != null) {
            //彻底移除banner
            mGMBannerAd?.destroy()
            mGMBannerAd = null
        }
    }

    /**
     * The banner is tied to the view rather than the fragment; a later onViewCreated loads a new
     * one.
     */
    override fun onDestroyView() {
        destroyBanner()
        super.onDestroyView()
    }
}
