/*
 * Robolectric tests for the four entry rows on the "me" tab and for each mode of
 * CoverSuggestActivity. open builds the activity with a given "key" extra, as those rows do. After
 * each test the shared GMMediationAdSdk.fill flag is reset, so an ad setting cannot carry over to
 * the next test.
 */
package cc.talbevo.taojinchengzhen

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import cc.talbevo.taojinchengzhen.ext.MMKVUtil
import cc.talbevo.taojinchengzhen.fragment.CoverFourFragment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CoverSuggestActivityTest {

    @After
    fun noFill() {
        GMMediationAdSdk.fill = false
    }

    private fun open(key: String): CoverSuggestActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CoverSuggestActivity::class.java).putExtra("key", key)
        return Robolectric.buildActivity(CoverSuggestActivity::class.java, intent).setup().get()
    }

    @Test
    fun meRowsOpenTheirPagesAndBannerShowsAtBottom() {
        GMMediationAdSdk.fill = true
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bnv_cover).selectedItemId = R.id.cover_me
        idle()
        val me = activity.supportFragmentManager.fragments.filterIsInstance<CoverFourFragment>().single().requireView()
        assertEquals(1, me.findViewById<FrameLayout>(R.id.fl_banner).childCount)
        val rows = mapOf(R.id.tv_cover_suggest to "suggest", R.id.tv_cover_about to "about",
            R.id.tv_cover_xy to "agreement", R.id.tv_cover_ys to "privacy")
        // Each click must start CoverSuggestActivity with the key that selects the matching
        // screen. nextStarted consumes one started intent per row, so every row is checked against
        // its own intent.
        for ((row, key) in rows) {
            me.findViewById<View>(row).performClick()
            val intent = nextStarted(activity)!!
            assertEquals(CoverSuggestActivity::class.java.name, intent.component!!.className)
            assertEquals(key, intent.getStringExtra("key"))
        }
    }

    @Test
    fun meBannerStillWaitingForConfigIsDroppedWithTheScreen() {
        // Forcing configLoaded to false through reflection leaves the banner waiting on a
        // registered config callback. Destroying the screen before startUp means startUp then runs
        // the queued callbacks after the screen is gone. The test has no assertion and passes when
        // this completes without throwing. Once init has run, startUp also sets configLoaded back
        // to true.
        GMMediationAdSdk::class.java.getDeclaredField("configLoaded").apply { isAccessible = true }.setBoolean(null, false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<BottomNavigationView>(R.id.bnv_cover).selectedItemId = R.id.cover_me
        idle()
        controller.destroy()
        GMMediationAdSdk.startUp()
        idle()
    }

    @Test
    fun agreementAndPrivacyLoadTheirPages() {
        for ((key, url) in mapOf("agreement" to Constant.APP_AGREEMENT, "privacy" to Constant.APP_PRIVACY_POLICY)) {
            val webView = open(key).findViewById<WebView>(R.id.web_view)
            assertEquals(View.VISIBLE, webView.visibility)
            // The shadow records the URL passed to loadUrl, so the check needs no network access.
            assertEquals(url, shadowOf(webView).lastLoadedUrl)
        }
    }

    @Test
    fun aboutShowsNameAndVersionAndBackFinishes() {
        val activity = open("about")
        val about = activity.findViewById<TextView>(R.id.tv_about).text.toString()
        // The version check only looks for "1.0" in the text, and the assertion message prints the
        // full text on failure.
        assertTrue(about, about.contains(activity.getString(R.string.app_name)) && about.contains("1.0"))
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun suggestAsksForTextThenSavesItAndCloses() {
        val activity = open("suggest")
        val submit = activity.findViewById<View>(R.id.btn_submit)
        // Submitting with the field empty must keep the activity open and show the prompt toast.
        // Only after text is entered is the text saved under "suggest", thanked and the activity
        // finished.
        submit.performClick()
        assertEquals(activity.getString(R.string.suggest_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.findViewById<EditText>(R.id.et_suggest).setText("字体再大一点")
        submit.performClick()
        assertEquals("字体再大一点", MMKVUtil.getString("suggest"))
        assertEquals(activity.getString(R.string.suggest_thanks), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
