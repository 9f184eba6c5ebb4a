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

    private var mGMBannerAd: GMBannerAd? = null

    override fun convert(holder: BaseViewHolder, item: ArticleBean) {
        // Type 0 rows show a title and a picture. Every other type reuses the same layout as a
        // banner slot. Holders are recycled, so each branch must set all three visibilities.
        if (item.type == 0) {
            holder.setGone(R.id.titleView, false)
            holder.setGone(R.id.picView, false)
            holder.setGone(R.id.banner, true)
            holder.setText(R.id.titleView, item.title)
            val imageView = holder.getView<ImageView>(R.id.picView)
            // getIdentifier returns 0 when no drawable matches, and the catch gives -1. Either
            // value is passed to Glide as a resource id.
            val idName = getImgByName(item.pic)
            Glide.with(context).load(idName)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(15))).into(imageView)
        } else {
            holder.setGone(R.id.titleView, true)
            holder.setGone(R.id.picView, true)
            holder.setGone(R.id.banner, false)
            loadBanner("102325201", holder.getView<FrameLayout>(R.id.banner))
        }
    }

    private fun loadBanner(adUnitId: String, bannerContain: FrameLayout?) {
        // Each banner bind replaces the single mGMBannerAd field, so showBanner uses whichever ad
        // was created last. The cast requires the adapter's context to be MainActivity.
        mGMBannerAd = GMBannerAd((context as MainActivity), adUnitId)
        //创建Banner广告的回调
        mGMBannerAd?.setAdBannerListener(object : GMBannerAdListener {
            override fun onAdShow() {}
            override fun onAdClicked() {
            }

            override fun onAdOpened() {}

            override fun onAdLeftApplication() {}
            override fun onAdClosed() {
                hideBanner(bannerContain)
            }

            override fun onAdShowFail(adError: AdError) {
                hideBanner(bannerContain)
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
        mGMBannerAd?.loadAd(adSlot, object : GMBannerAdLoadCallback {
            override fun onAdLoaded() {
                // Clearing first keeps a recycled container from holding an older banner view
                // beside the new one.
                bannerContain?.removeAllViews()
                showBanner(bannerContain)
            }

            override fun onAdFailedToLoad(adError: AdError) {
                bannerContain?.removeAllViews()
            }
        })
    }

    /**
     * 隐藏banner
     */
    fun hideBanner(bannerContain: FrameLayout?) {
        bannerContain?.removeAllViews()
        // A removal is always notified at position 2, whichever row held the banner.
        notifyItemRangeRemoved(2,1)
    }

    /**
     * 展示banner
     */
    private fun showBanner(bannerContain: FrameLayout?) {
        if (mGMBannerAd == null) return
        val bannerView: View? = mGMBannerAd?.bannerView
        if (bannerView != null) {
            bannerContain?.addView(bannerView)
        }
    }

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
