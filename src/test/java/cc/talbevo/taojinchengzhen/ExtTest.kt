/*
 * Robolectric tests for the ext helpers: MMKVUtil's typed put and get calls, its removal and
 * clearing, the Context extensions for the clipboard, toasts and the process check, and
 * AppPrivacyTipDialogFragment's show and dismiss.
 */
package cc.talbevo.taojinchengzhen

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import cc.talbevo.taojinchengzhen.ext.AppPrivacyTipDialogFragment
import cc.talbevo.taojinchengzhen.ext.MMKVUtil
import cc.talbevo.taojinchengzhen.ext.copyTextIntoClipboard
import cc.talbevo.taojinchengzhen.ext.isMainProcess
import cc.talbevo.taojinchengzhen.ext.showToast
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExtTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun mmkvUtilRoundTripsEachStoredType() {
        // put returns true for each supported type. Each value must read back equal through the
        // matching typed getter, covering byte arrays, a Parcelable Rect and string sets as well
        // as primitives.
        assertTrue(MMKVUtil.put("string", "文章"))
        assertTrue(MMKVUtil.put("int", 7))
        assertTrue(MMKVUtil.put("boolean", true))
        assertTrue(MMKVUtil.put("float", 1.5f))
        assertTrue(MMKVUtil.put("long", 1L shl 40))
        assertTrue(MMKVUtil.put("double", 2.25))
        assertTrue(MMKVUtil.put("bytes", byteArrayOf(1, 2, 3)))
        assertTrue(MMKVUtil.put("rect", Rect(1, 2, 3, 4)))
        assertTrue(MMKVUtil.put("set", setOf("a", "b")))

        assertEquals("文章", MMKVUtil.getString("string"))
        assertEquals(7, MMKVUtil.getInt("int", 0))
        assertEquals(true, MMKVUtil.getBoolean("boolean"))
        assertEquals(1.5f, MMKVUtil.getFloat("float"))
        assertEquals(1L shl 40, MMKVUtil.getLong("long"))
        assertEquals(2.25, MMKVUtil.getDouble("double"))
        assertArrayEquals(byteArrayOf(1, 2, 3), MMKVUtil.getByteArray("bytes"))
        assertEquals(Rect(1, 2, 3, 4), MMKVUtil.getParcelable<Rect>("rect"))
        assertEquals(setOf("a", "b"), MMKVUtil.getStringSet("set"))
    }

    @Test
    fun mmkvUtilRejectsNullAndUnsupportedValues() {
        // put rejects a null value, and a type it does not handle such as a List, by returning
        // false. Nothing is stored, so reads fall back to the given default or to null.
        assertFalse(MMKVUtil.put("any", null as Any?))
        assertFalse(MMKVUtil.put("any", listOf(1)))
        assertFalse(MMKVUtil.put("rect", null as Rect?))
        assertFalse(MMKVUtil.put("set", null as Set<String>?))
        assertEquals(3, MMKVUtil.getInt("any", 3))
        assertNull(MMKVUtil.getParcelable<Rect>("rect"))
    }

    @Test
    fun mmkvUtilRemovesAndClears() {
        MMKVUtil.put("a", "1")
        MMKVUtil.put("b", 2)
        // Removing "a" must leave "b" in place. clearAll then wipes every key, including the
        // consent saved by agreePrivacy, so values read back as defaults.
        MMKVUtil.agreePrivacy()
        MMKVUtil.removeKey("a")
        assertEquals("", MMKVUtil.getString("a"))
        assertEquals(2, MMKVUtil.getInt("b", 0))
        MMKVUtil.clearAll()
        assertEquals(0, MMKVUtil.getInt("b", 0))
        assertFalse(MMKVUtil.hasAgreePrivacy())
    }

    @Test
    fun contextExtCopiesTextShowsToastsAndKnowsMainProcess() {
        app.copyTextIntoClipboard("复制的文字")
        // Copying an empty string must not replace the earlier clip, so the clipboard still holds
        // the first text.
        app.copyTextIntoClipboard("")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("复制的文字", clipboard.primaryClip!!.getItemAt(0).text.toString())
        app.showToast(R.string.suggest_thanks)
        assertEquals(app.getString(R.string.suggest_thanks), ShadowToast.getTextOfLatestToast())
        assertTrue(app.isMainProcess())
    }

    @Test
    fun dialogFragmentShowsOnceAndDismissRemovesIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = AppPrivacyTipDialogFragment()
        dialog.show(activity.supportFragmentManager, "tip")
        idle()
        // A second show with the same tag on a dialog that is already shown must not add another
        // fragment. The manager holds exactly one instance until dismiss removes it.
        dialog.show(activity.supportFragmentManager, "tip")
        idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is AppPrivacyTipDialogFragment })
        dialog.dismiss()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is AppPrivacyTipDialogFragment })
    }
}
