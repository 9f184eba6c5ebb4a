/*
 * Robolectric tests for SplashActivity's first-launch flow. The launcher intent opens the
 * activity, a privacy dialog asks for consent, and consent leads on to MainActivity or to a splash
 * ad. launch idles after setup so the dialog is on screen before tests look, privacyDialog finds
 * it by its fragment tag, and click presses a view inside it and then idles. Every test except
 * relaunchAfterConsentSkipsDialog expects that no consent is stored when it starts.
 */
package cc.talbevo.taojinchengzhen

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.FrameLayout
import android.widget.TextView
import cc.talbevo.taojinchengzhen.ext.AppPrivacyTipDialogFragment
import cc.talbevo.taojinchengzhen.ext.MMKVUtil
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun noFill() {
        GMMediationAdSdk.fill = false
    }

    /** Opens the launcher activity the manifest names, as the host does. */
    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Fails if the manifest's launcher entry points at any activity other than SplashActivity.
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun privacyDialog(activity: SplashActivity) =
        activity.supportFragmentManager.findFragmentByTag("AppPrivacyTipDialogFragment") as AppPrivacyTipDialogFragment?

    private fun click(activity: SplashActivity, id: Int) {
        privacyDialog(activity)!!.dialog!!.findViewById<TextView>(id).performClick()
        idle()
    }

    @Test
    fun firstLaunchShowsPrivacyDialogThatCannotBeCancelled() {
        val activity = launch()
        // App.onCreate ran its main-process branch: the process is named as on a device.
        assertSame(activity.application, App.instance)
        val dialog = privacyDialog(activity)!!.dialog!!
        assertTrue(dialog.isShowing)
        // A dialog that is not cancelable cannot be dismissed by back or by an outside touch, so
        // the user must choose one of the two buttons.
        assertFalse(shadowOf(dialog).isCancelable)
    }

    @Test
    fun declineFinishesWithoutConsent() {
        val activity = launch()
        click(activity, R.id.tv_privacy_tip_no)
        assertTrue(activity.isFinishing)
        assertFalse(MMKVUtil.hasAgreePrivacy())
        // With fill off nothing else is queued, so a null here means that declining started no
        // activity at all.
        assertNull(nextStarted(activity))
    }

    @Test
    fun agreeSavesConsentAndNoFillOpensMain() {
        val activity = launch()
        click(activity, R.id.tv_privacy_tip_yes)
        assertTrue(MMKVUtil.hasAgreePrivacy())
        assertEquals(MainActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun relaunchAfterConsentSkipsDialog() {
        // Consent stored before launch makes SplashActivity skip the dialog and go straight to
        // MainActivity.
        MMKVUtil.agreePrivacy()
        val activity = launch()
        assertNull(privacyDialog(activity))
        assertEquals(MainActivity::class.java.name, nextStarted(activity)!!.component!!.className)
    }

    @Test
    fun linkedPhrasesOpenAgreementAndPrivacy() {
        val activity = launch()
        val tip = privacyDialog(activity)!!.dialog!!.findViewById<TextView>(R.id.tv_privacy_tip)
        val text = tip.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        // Exactly two clickable spans must cover the two bracketed phrases, in this order. Zipping
        // the spans with the keys then checks that each one opens CoverSuggestActivity with its
        // own key.
        assertEquals(listOf("《用户协议》", "《隐私政策》"), spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        for ((span, key) in spans.zip(listOf("agreement", "privacy"))) {
            // onClick is called on the span directly, because performClick on the TextView would
            // not pick a span by position.
            span.onClick(tip)
            val intent = nextStarted(activity)!!
            assertEquals(CoverSuggestActivity::class.java.name, intent.component!!.className)
            assertEquals(key, intent.getStringExtra("key"))
        }
    }

    @Test
    fun filledSplashAdShowsAndStays() {
        GMMediationAdSdk.fill = true
        val activity = launch()
        click(activity, R.id.tv_privacy_tip_yes)
        assertEquals(1, activity.findViewById<FrameLayout>(R.id.fl_ad).childCount)
        // The ad reported shown, so the 5 s fallback leaves it on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(activity.isFinishing)
        assertNull(nextStarted(activity))
    }
}
