/*
 * Shows one article built from the launching intent's title, pic and content extras, and places a
 * banner ad in the fl_banner container. The banner loads at once if the ad SDK config has already
 * loaded; otherwise it loads later through bannerConfigCallback. loadBanner, showBanner and
 * hideBanner share the bannerHide flag, so a banner that was closed or failed to show stays out of
 * the container even if a load finishes afterwards. onDestroy unregisters the callback and
 * destroys the ad.
 */
package cc.talbevo.taojinchengzhen

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner

/**
 * 文章详情页
 */
class ArticleDetailActivity:AppCompatActivity() {

    /**
     * Set by hideBanner and cleared at the start of each loadBanner; while it is true, showBanner
     * adds nothing.
     */
    private var bannerHide = false
    private var mGMBannerAd: GMBannerAd? = null

    /**
     * Loads the banner once the SDK config becomes available, when it had not loaded by onCreate;
     * destroyBanner unregisters it.
     */
    private val bannerConfigCallback = GMSettingConfigCallback {
        loadBanner("102325201")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_article_detail)


        findViewById<ImageView>(R.id.iv_cover_back).setOnClickListener {
            finish()
        }

        // A missing title shows as empty text, while a missing pic or content leaves that view
        // untouched.
        val title = intent.getStringExtra("title") ?: ""
        val pic = intent.getStringExtra("pic")
        val content = intent.getStringExtra("content")

        findViewById<TextView>(R.id.tv_article_title).text = title
        if(pic != null){
           // pic is a drawable resource name, not a URL; getImgByName turns it into a resource id,
           // drawn center-cropped with 15-pixel rounded corners.
           Glide.with(this)
               .load(getImgByName(pic))
               .apply(
                   RequestOptions()
                       .transform(
                           CenterCrop(),
                           RoundedCorners(15)
                       )
               )
               .into(findViewById<ImageView>(R.id.iv_article_cover))
        }
        if(content != null){
            // content is parsed as HTML in compact mode, so its tags become styled text.
            findViewById<TextView>(R.id.tv_content).text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT)
        }

        if (GMMediationAdSdk.configLoadSuccess()) {
            loadBanner("102325201")

        } else {
            GMMediationAdSdk.registerConfigCallback(bannerConfigCallback)

        }


    }

    private fun loadBanner(adUnitId: String) {
        mGMBannerAd = GMBannerAd(this, adUnitId)

        mGMBannerAd?.setAdBannerListener(object : GMBannerAdListener {
            override fun onAdClicked() {

            }

            override fun onAdLeftApplication() {

            }

            override fun onAdOpened() {

            }

            override fun onAdClosed() {
                hideBanner()
            }

            override fun onAdShow() {

            }

            override fun onAdShowFail(error: AdError) {
                hideBanner()
            }
        })
        // Asks for a banner as wide as the screen and a tenth of its height, e.g. a 1080 x 2340
        // screen gives 1080 x 234.
        val adSlot = GMAdSlotBanner.Builder().setBannerSize(5).setImageAdSize(
            com.bytedance.msdk.adapter.util.UIUtils.getScreenWidth(this),
            com.bytedance.msdk.adapter.util.UIUtils.getScreenHeight(this) / 10,
        )
            // 设置Banner是否展示关闭按钮
            .setAllowShowCloseBtn(true)
            // 不注册竞价结果上报
            .setBidNotify(false)
            .build()
        // Reset so this new load can be shown even after an earlier banner was hidden.
        bannerHide = false
        mGMBannerAd?.loadAd(adSlot, object : GMBannerAdLoadCallback {
            override fun onAdLoaded() {

                // Empties the container before adding the new view, so repeated loads do not stack
                // banners.
                findViewById<FrameLayout>(R.id.fl_banner)?.removeAllViews()
                showBanner()
            }

            override fun onAdFailedToLoad(error: AdError) {

                // A failed load leaves the container empty instead of keeping an older banner.
                findViewById<FrameLayout>(R.id.fl_banner)?.removeAllViews()
            }

        })


    }

    private fun showBanner() {
        // Nothing is added when the ad has no view or the banner has been hidden.
        mGMBannerAd?.let { ad ->
            val bannerView = ad.bannerView
            if (bannerView != null && !bannerHide) {
                findViewById<FrameLayout>(R.id.fl_banner)?.addView(bannerView)

            }
        }
    }

    /**
     * 隐藏banner，此时调用show方法将不做任何操作
     */
    fun hideBanner() {
        // The flag is set before the container is cleared, so a load that completes later still
        // cannot add its view.
        bannerHide = true
        findViewById<FrameLayout>(R.id.fl_banner)?.removeAllViews()
    }

    /**
     * 销毁Banner广告
     */
    fun destroyBanner() {
        // Unregistered even when no banner was created, so a pending callback does not outlive the
        // activity.
        GMMediationAdSdk.unregisterConfigCallback(bannerConfigCallback)
        if (null != mGMBannerAd) {
            mGMBannerAd?.destroy()
            mGMBannerAd = null
        }
    }


    override fun onDestroy() {
        destroyBanner()
        super.onDestroy()
    }

    /**
     * 按名称获取drawable资源id，失败时返回-1
     */
    private fun getImgByName(name:String):Int {
        // getIdentifier returns 0 when no drawable has that name; -1 comes only from an exception.
        try {
            return resources.getIdentifier(name, "drawable", packageName)
        } catch (e: Exception) {
            return -1
        }

    }
}
