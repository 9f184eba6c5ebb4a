package cc.talbevo.taojinchengzhen

import android.os.Looper
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /** Opens the launcher activity the manifest names, as the host does. */
    private fun launch(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertTrue(intent.component!!.className == SplashActivity::class.java.name)
        val activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun firstLaunchShowsPrivacyDialog() {
        val activity = launch()
        // App.onCreate ran its main-process branch: the process is named as on a device.
        assertSame(activity.application, App.instance)
        val dialog = activity.supportFragmentManager.findFragmentByTag("AppPrivacyTipDialogFragment") as DialogFragment
        assertTrue(dialog.dialog!!.isShowing)
    }
}
