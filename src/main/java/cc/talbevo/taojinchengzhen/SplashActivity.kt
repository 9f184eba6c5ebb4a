/*
 * Shows a splash ad before the main screen, but only after privacy consent. onCreate either loads
 * the ad straight away or first shows the consent dialog, and the dialog's agree path records
 * consent and then loads. loadSplash's load callbacks call showSplashAd. Every failure, timeout,
 * skip or close goes to dismissSplashAd, which opens MainActivity and finishes. The splashLoaded
 * and splashShowing flags are shared by the SDK callbacks, the delayed handler message and
 * loadSplash's early return.
 */
package cc.talbevo.taojinchengzhen

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import cc.talbevo.taojinchengzhen.ext.AppPrivacyTipDialogFragment
import cc.talbevo.taojinchengzhen.ext.MMKVUtil
import com.bytedance.msdk.adapter.util.UIUtils
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash
import com.zackratos.ultimatebarx.ultimatebarx.statusBarOnly

class SplashActivity : AppCompatActivity() {

    companion object {
        private const val WHAT_SPLASH = 0x05
    }

    /**
     * Fallback timer: showSplashAd posts WHAT_SPLASH 5000 ms ahead. When it fires, the app moves
     * on only if onAdShow never set splashShowing; otherwise the ad's own skip or dismiss callback
     * handles leaving.
     */
    private val splashHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {

                WHAT_SPLASH -> {
                    // 开屏广告到时仍未展示，直接进入主页
                    if (!splashShowing) {
                        dismissSplashAd()
                    }
                }
            }
        }
    }
    /**
     * Set only after a successful load and required by showSplashAd; every exit path clears it
     * again.
     */
    private var splashLoaded = false
    private var splashShowing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        statusBarOnly { transparent(); setLight(false) }

        // Consent is checked before any ad SDK work; without it nothing loads until the user
        // agrees in the dialog.
        if (MMKVUtil.hasAgreePrivacy()) {
            loadSplash("YOUR_SPLASH_AD_UNIT_ID")
        } else {
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog() {
        val fragment = AppPrivacyTipDialogFragment()
        fragment.setOnPrivacyTipListener(object : AppPrivacyTipDialogFragment.OnPrivacyTipListener {
            override fun noAgree() {
                // Declining closes the splash screen without ever opening MainActivity.
                this@SplashActivity.finish()
            }

            override fun agree() {
                // Consent is stored before loading, so a later launch goes straight to loadSplash
                // from onCreate.
                MMKVUtil.agreePrivacy()
                App.instance.agreePrivacyAfter()
                loadSplash("YOUR_SPLASH_AD_UNIT_ID")
            }
        })
        fragment.show(supportFragmentManager, "AppPrivacyTipDialogFragment")
    }


    private var mSplashAd: GMSplashAd? = null

    fun loadSplash(adUnitId: String, showNow: Boolean = true) {
        // Once an ad is on screen, a second call is ignored so it cannot replace the ad that is
        // showing.
        if (splashShowing) {
            return
        }
        mSplashAd = GMSplashAd(this, adUnitId)
        mSplashAd?.setAdSplashListener(object : GMSplashAdListener {
            override fun onAdClicked() {
            }

            override fun onAdShow() {
                splashShowing = true
            }

            override fun onAdShowFail(adError: AdError) {
                dismissSplashAd()
            }

            override fun onAdSkip() {
                dismissSplashAd()
            }

            override fun onAdDismiss() {
                dismissSplashAd()
            }
        })
        // The ad area is the full screen width and the screen height minus 200 px. 3000 ms bounds
        // the load, and after that onAdLoadTimeout leaves for the main screen.
        val adSlot = GMAdSlotSplash.Builder()
            .setImageAdSize(
                UIUtils.getScreenWidth(this),
                UIUtils.getScreenHeight(this) - 200
            )
            .setTimeOut(3000)
            .setSplashButtonType(1)
            .setDownloadType(1)
            .setBidNotify(true)
            .build()

//        作为使用 load+show 方式时使用此方法
        mSplashAd?.loadAd(adSlot, object : GMSplashAdLoadCallback {
            override fun onAdLoadTimeout() {
                splashLoaded = false
                splashShowing = false
                dismissSplashAd()
            }

            override fun onSplashAdLoadSuccess() {
                splashLoaded = true
                showSplashAd(showNow)
            }

            override fun onSplashAdLoadFail(adError: AdError) {
                splashLoaded = false
                splashShowing = false
                dismissSplashAd()
            }
        })
    }

    /**
     * Every exit path ends here, so MainActivity is started and the splash finished from one
     * place.
     */
    private fun dismissSplashAd() {
        splashLoaded = false
        splashShowing = false
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    fun showSplashAd(showNow: Boolean = true) {
        // Shows only when the SDK reports the ad ready and the load callback succeeded. The
        // fallback message is posted before showAd, so the timer runs even if display never
        // begins.
        if (mSplashAd != null && mSplashAd!!.isReady && splashLoaded) {
            splashHandler.sendEmptyMessageDelayed(WHAT_SPLASH, 5000)
            mSplashAd!!.showAd(findViewById<FrameLayout>(R.id.fl_ad))
        }
    }


    override fun onDestroy() {
        if (mSplashAd != null) {
            mSplashAd!!.destroy()
        }
        // Removing the pending message stops the fallback from starting MainActivity after this
        // activity is gone.
        splashHandler.removeMessages(WHAT_SPLASH)
        super.onDestroy()
    }
}
