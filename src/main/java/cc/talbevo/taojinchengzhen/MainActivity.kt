/*
 * Hosts two bottom-navigation tabs. Each tab is one fragment that is hidden or shown, not
 * replaced. Selecting a tab may also show an interstitial full-screen ad. The selection listener
 * calls showFragment, then loadInterstitialAd. loadInterstitialAd rolls a number and loads an ad
 * for the first selection, or when the roll is 60 or less. The ad loads right away, or once the ad
 * SDK config arrives. adShowing is set when a load starts and cleared on close, skip, show
 * failure, video error or load failure, so no second load starts while one is in progress. Leaving
 * the activity by back needs two presses within two seconds.
 */
package cc.talbevo.taojinchengzhen

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cc.talbevo.taojinchengzhen.fragment.CoverFourFragment
import cc.talbevo.taojinchengzhen.fragment.CoverOneFragment
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.util.HashMap
import kotlin.random.Random

class MainActivity : AppCompatActivity() {

    private var mGMInterstitialFullAd: GMInterstitialFullAd? = null

    /**
     * Keyed by menu item id; built in initView before any selection is made.
     */
    private lateinit var fragments: Map<Int, Fragment>

    /**
     * Time of the last back press that showed the toast; it starts at 0, so the first press only
     * shows the toast.
     */
    private var previousTimeMillis: Long = 0

    private var adShowing = false

    /**
     * Makes the very first tab selection always load an ad.
     */
    private var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initView()
        // Setting the selection fires the listener, which adds the home fragment and makes the
        // first ad attempt. This is skipped when state is restored, because the fragment manager
        // brings the fragments back.
        if (savedInstanceState == null) {
            val navBar = findViewById<BottomNavigationView>(R.id.bnv_cover)

            // 设置默认选中 导航项目
            navBar.selectedItemId = R.id.cover_home

        }
    }

    private fun initView() {
        fragments = mapOf(
            R.id.cover_home to createFragment(CoverOneFragment::class.java),
            R.id.cover_me to createFragment(CoverFourFragment::class.java)
        )

        val navBar = findViewById<BottomNavigationView>(R.id.bnv_cover)
        navBar.setOnItemSelectedListener { menuItem ->
            showFragment(menuItem.itemId)

            loadInterstitialAd()

            true
        }
    }

    /**
     * Reuses a fragment of the same class that the fragment manager already holds, such as one
     * restored after recreation, so no duplicate is created; any other class throws
     * IllegalArgumentException.
     */
    private fun createFragment(clazz: Class<out Fragment?>): Fragment {
        var fragment = supportFragmentManager.fragments.firstOrNull {
            it::class.java == clazz
        }

        if (fragment == null) {
            fragment = when (clazz) {
                CoverOneFragment::class.java -> CoverOneFragment.newInstance()
                CoverFourFragment::class.java -> CoverFourFragment.newInstance()
                else -> throw IllegalArgumentException("argument ${clazz.simpleName} is illegal")
            }
        }

        return fragment
    }

    private fun showFragment(menuItemId: Int) {
        // Finds the tab fragment now visible; fragments not in the map are ignored.
        val fromFragment =
            supportFragmentManager.fragments.firstOrNull { it.isVisible && fragments.values.contains(it) }
        val toFragment = fragments[menuItemId]

        val beginTransaction = supportFragmentManager.beginTransaction()

        if (fromFragment != null && fromFragment.isVisible) {
            beginTransaction.hide(fromFragment)
        }

        if (toFragment != null) {
            // A tab's first selection adds its fragment to fl_cover; later selections only unhide
            // it, so the fragment keeps its views and state.
            if (toFragment.isAdded) {
                beginTransaction.show(toFragment)
            } else {
                beginTransaction.add(R.id.fl_cover, toFragment)
            }
        }

        beginTransaction.commit()
    }

    override fun onBackPressed() {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: a press at 10,000 ms shows the toast and stores that time; a press at 11,500 ms
        // (1,500 apart) exits; a press at 12,500 ms (2,500 apart) shows the toast again.
        if (currentTimeMillis - previousTimeMillis < 2000L) {
            // 直接退出应用
            super.onBackPressed()

        } else {
            // 提示用户再次按返回退出
            Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show()
            // 更新最后一次按返回键的时间
            previousTimeMillis = currentTimeMillis
        }
    }

    override fun onDestroy() {
        val navBar = findViewById<BottomNavigationView>(R.id.bnv_cover)
        navBar.clearAnimation()
        // Unregistered so that a config load arriving later cannot start an ad for this destroyed
        // activity.
        GMMediationAdSdk.unregisterConfigCallback(interstitialFullConfigCallback)
        mGMInterstitialFullAd?.destroy()
        super.onDestroy()
    }

    /**
     * Runs when the config had not loaded at selection time; it passes a fixed user id instead of
     * the rolled number.
     */
    private val interstitialFullConfigCallback = GMSettingConfigCallback {
        // 在配置加载完成回调中加载广告
        loadInteractionAd("102325039", "50")
    }

    /**
     * 按概率加载插屏广告，首次必定加载
     */
    private fun loadInterstitialAd() {

        if(adShowing){
            return
        }

        // The upper bound is exclusive, so the roll is 0 to 100; the 61 values from 0 to 60 pass,
        // about 60 percent. The first call is forced to 10, which passes.
        var randomUserId = Random.nextInt(0,100+1)

        if(firstLoad){
            randomUserId = 10
            firstLoad = false
        }

        if(randomUserId <= 60){
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadInteractionAd("102325039", randomUserId.toString())
            } else{
                GMMediationAdSdk.registerConfigCallback(interstitialFullConfigCallback)

            }
        }


    }

    private fun loadInteractionAd(adUnitId: String, userId: String) {
        // Set before loading, so tab selections made during this load or display return early.
        adShowing = true

        // The previous ad object is destroyed before it is replaced; the last one is destroyed in
        // onDestroy.
        mGMInterstitialFullAd?.destroy()
        mGMInterstitialFullAd = GMInterstitialFullAd(this, adUnitId)

        val gdtMap: MutableMap<String, String> = HashMap()
        gdtMap["gdt"] = "gdt custom data"
        val adSlot = GMAdSlotInterstitialFull.Builder()
            .setGMAdSlotGDTOption(
                GMAdOptionUtil.getGMAdSlotGDTOption().build()
            ) // 可选参数  设置gdt的参数
            .setImageAdSize(600, 600)
            .setVolume(0.5f) // 初始音量
            .setUserID(userId) // 用户id
            .setCustomData(gdtMap) // 用户的自定义数据，选传参数
            .setRewardName("金币") // 奖励的名称
            .setRewardAmount(0) // 奖励的数量
            .setOrientation(1) // 期望视频的播放方向：竖屏
            .setBidNotify(true) // 注册竞价结果上报
            .build()
        mGMInterstitialFullAd?.setAdInterstitialFullListener(object :
            GMInterstitialFullAdListener {
            override fun onAdLeftApplication() {
                // 流量分发到其它媒体平台
            }

            override fun onAdOpened() {
            }

            override fun onInterstitialFullClick() {
            }

            override fun onInterstitialFullClosed() {
                adShowing = false
            }

            override fun onInterstitialFullShow() {
                // 插全屏广告展示
            }

            override fun onInterstitialFullShowFail(error: AdError) {
                // 插全屏广告展示失败
                adShowing = false
            }

            override fun onSkippedVideo() {
                adShowing = false
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError() {
                adShowing = false
            }

            override fun onRewardVerify(rewardItem: RewardItem) {
            }
        })

        // 加载插屏广告
        mGMInterstitialFullAd?.loadAd(adSlot, object : GMInterstitialFullAdLoadCallback {
            override fun onInterstitialFullAdLoad() {
                // 插全屏视频广告的素材加载完毕
            }

            override fun onInterstitialFullCached() {
                // Showing waits for the cached callback, and showInterstitialFullVideo still
                // checks isReady before calling showAd.
                showInterstitialFullVideo()
            }

            override fun onInterstitialFullLoadFail(error: AdError) {
                adShowing = false
            }
        })
    }

    /**
     * 广告就绪时展示插全屏广告
     */
    private fun showInterstitialFullVideo() {
        if (mGMInterstitialFullAd != null && mGMInterstitialFullAd?.isReady == true) {
            mGMInterstitialFullAd?.showAd(this)

        }
    }
}
