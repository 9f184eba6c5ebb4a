/*
 * Robolectric tests for MainActivity's bottom navigation, recreation, interstitial ad and back
 * handling. select sets the navigation's selected item and idles so fragment transactions finish.
 * fragment finds the single fragment of a type and fails if none, or more than one, is attached.
 * The shared GMMediationAdSdk.fill flag is reset after each test.
 */
package cc.talbevo.taojinchengzhen

import androidx.fragment.app.Fragment
import cc.talbevo.taojinchengzhen.fragment.CoverFourFragment
import cc.talbevo.taojinchengzhen.fragment.CoverOneFragment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    @After
    fun noFill() {
        GMMediationAdSdk.fill = false
    }

    private fun select(activity: MainActivity, itemId: Int) {
        activity.findViewById<BottomNavigationView>(R.id.bnv_cover).selectedItemId = itemId
        idle()
    }

    private inline fun <reified T : Fragment> fragment(activity: MainActivity): T =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().single()

    /**
     * Reads the private mGMInterstitialFullAd field by reflection, so tests can tell whether a new
     * interstitial object was created.
     */
    private fun interstitial(activity: MainActivity): Any? =
        MainActivity::class.java.getDeclaredField("mGMInterstitialFullAd").apply { isAccessible = true }.get(activity)

    @Test
    fun homeByDefaultThenTabsSwitchByHideAndShow() {
        val activity = controller.setup().get()
        val home = fragment<CoverOneFragment>(activity)
        assertTrue(home.isVisible)

        select(activity, R.id.cover_me)
        assertTrue(fragment<CoverFourFragment>(activity).isVisible)
        // Switching tabs hides the old fragment instead of removing it, so returning home must
        // show the very same instance.
        assertTrue(home.isHidden)

        select(activity, R.id.cover_home)
        assertSame(home, fragment<CoverOneFragment>(activity))
        assertTrue(home.isVisible)
        assertTrue(fragment<CoverFourFragment>(activity).isHidden)
    }

    @Test
    fun recreationReusesRestoredFragments() {
        controller.setup()
        select(controller.get(), R.id.cover_me)
        // recreate restores the fragments from saved state while the me tab is selected.
        // Afterwards, selecting home must bring back that restored instance.
        val activity = controller.recreate().get()
        val home = fragment<CoverOneFragment>(activity)
        select(activity, R.id.cover_home)
        // single(): the restored fragments are shown again, none is added twice.
        assertSame(home, fragment<CoverOneFragment>(activity))
        assertTrue(home.isVisible)
        assertTrue(fragment<CoverFourFragment>(activity).isHidden)
    }

    @Test
    fun firstSelectionLoadsInterstitialAndNoneWhileOneIsShowing() {
        GMMediationAdSdk.fill = true
        val activity = controller.setup().get()
        idle()
        val shown = interstitial(activity)
        assertNotNull(shown)
        // Each of the six alternating selections is a chance to load another ad, yet the field
        // must still hold the object from the first load.
        repeat(6) { select(activity, if (it % 2 == 0) R.id.cover_me else R.id.cover_home) }
        assertSame(shown, interstitial(activity))
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val activity = controller.setup().get()
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // The second press comes without advancing the clock, so it falls inside the exit window
        // and finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
