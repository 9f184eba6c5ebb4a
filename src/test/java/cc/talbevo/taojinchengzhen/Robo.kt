package cc.talbevo.taojinchengzhen

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs what the app posted to the main looper, as a device would before the next touch. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Takes the next started intent off the queue; returns null when none is left.
 */
fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
