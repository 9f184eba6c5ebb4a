/*
 * Binds ArticleBean rows for a list. Rows of type 0 show a title and a drawable looked up by the
 * name in pic. Every other type hides those views and loads a fresh banner ad into the row's
 * FrameLayout on each bind. The ad's load callback fills the container, while a close or a failed
 * show clears it and removes that row from the adapter's data.
 */
package cc.talbevo.taojinchengzhen.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cc.talbevo.taojinchengzhen.ArticleBean
import cc.talbevo.taojinchengzhen.MainActivity
import cc.talbevo.taojinchengzhen.R
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ArticleAdapter: BaseQuickAdapter<ArticleBean, BaseViewHolder>(R.layout.recycle_item_article) {

    override fun convert(holder: BaseViewHolder, item: ArticleBean) {
        // Each branch sets all three visibilities because holders are recycled: a holder last used
        // for a banner row must have its title and picture made visible again, and the reverse.
        if (item.type == 0) {
            holder.setGone(R.id.titleView, false)
            holder.setGone(R.id.picView, false)
            holder.setGone(R.id.banner, true)
            holder.setText(R.id.titleView, item.title)
            val imageView = holder.getView<ImageView>(R.id.picView)
            val idName = getImgByName(item.pic)
            // The transforms apply in order, so the corners are rounded on the already
            // center-cropped image.
            Glide.with(context).load(idName)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(15))).into(imageView)
        } else {
            holder.setGone(R.id.titleView, true)
            holder.setGone(R.id.picView, true)
            holder.setGone(R.id.banner, false)
            loadBanner("102325201", holder.getView<FrameLayout>(R.id.banner), item)
        }
    }

    private fun loadBanner(adUnitId: String, bannerContainer: FrameLayout?, item: ArticleBean) {
        // Each container keeps its own ad in its tag: a rebind destroys the ad it held, and
        // showBanner shows the ad loaded for it. The cast requires the adapter's context to be
        // MainActivity.
        (bannerContainer?.tag as? GMBannerAd)?.destroy()
        val gmBannerAd = GMBannerAd((context as MainActivity), adUnitId)
        bannerContainer?.tag = gmBannerAd
        //创建Banner广告的回调
        gmBannerAd.setAdBannerListener(object : GMBannerAdListener {
            override fun onAdShow() {}
            override fun onAdClicked() {
            }

            override fun onAdOpened() {}

            override fun onAdLeftApplication() {}
            override fun onAdClosed() {
                hideBanner(bannerContainer, item)
            }

            override fun onAdShowFail(adError: AdError) {
                hideBanner(bannerContainer, item)
            }
        })
        //创建广告请求参数AdSlot
        val adSlot = GMAdSlotBanner.Builder()
            //广告尺寸
            .setBannerSize(2)
            //图片尺寸
            .setImageAdSize(
                ScreenUtils.getScreenWidth()-SizeUtils.dp2px(50f), SizeUtils.dp2px(60f)
            )
            //是否显示关闭按钮
            .setAllowShowCloseBtn(true)
            .setBidNotify(false)
            .build()
        //调用广告请求接口
        gmBannerAd.loadAd(adSlot, object : GMBannerAdLoadCallback {
            override fun onAdLoaded() {
                // Clearing first keeps one ad view per container, since a recycled container may
                // still hold a view from an earlier bind.
                bannerContainer?.removeAllViews()
                showBanner(gmBannerAd, bannerContainer)
            }

            override fun onAdFailedToLoad(adError: AdError) {
                // A failed load leaves the row in the list with an empty container; only a close
                // or a failed show removes the row.
                bannerContainer?.removeAllViews()
            }
        })
    }

    /**
     * 隐藏banner
     */
    fun hideBanner(bannerContainer: FrameLayout?, item: ArticleBean) {
        bannerContainer?.removeAllViews()
        // The banner's own row is removed from the data, and the removal notified where it was.
        remove(item)
    }

    /**
     * 展示banner
     */
    private fun showBanner(gmBannerAd: GMBannerAd, bannerContainer: FrameLayout?) {
        val bannerView: View? = gmBannerAd.bannerView
        // When the ad yields no view, nothing is added and the container stays empty.
        if (bannerView != null) {
            bannerContainer?.addView(bannerView)
        }
    }

    /**
     * getIdentifier returns 0 when no drawable has that name; the -1 fallback only covers an
     * exception thrown by the lookup.
     */
    private fun getImgByName(name: String): Int {
        return try {
            context.resources.getIdentifier(
                name, "drawable",
                context.packageName
            )
        } catch (e: Exception) {
            -1
        }
    }
}
