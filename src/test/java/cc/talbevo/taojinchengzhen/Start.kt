package cc.talbevo.taojinchengzhen

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start, as the host does it: Robolectric creates App from the manifest, the launcher activity is
 * found through the manifest's MAIN/LAUNCHER intent and opened, and the main looper idles until the
 * app waits for the user. Prints the activity in front and the texts on screen, and writes
 * target/start.png. Not in the default test run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.window.decorView
        // A dialog is drawn in its own window, so it is read separately; only the latest one that
        // is still showing counts.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        println("activity in front: ${activity.javaClass.name}")
        listOfNotNull(screen, dialog).forEach { printTexts(it) }

        // createBitmap throws for a zero width or height, so the screen must have been laid out by
        // setup.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        if (dialog != null) {
            // Centres the dialog on the screen. For example, a 1080 px screen and an 800 px dialog
            // give a left offset of (1080 − 800) / 2 = 140.
            canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        // outputStream throws if the target folder does not exist.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/start.png")
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any parent is hidden, so hidden subtrees are skipped
        // whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("text: ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
