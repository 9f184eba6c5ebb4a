/*
 * Robolectric tests for the home article list and the article detail screen, checked against the
 * real articles.json asset read with org.json. homeList launches MainActivity and returns the list
 * inside its single CoverOneFragment. detail opens ArticleDetailActivity with the first article's
 * extras, as the list sends them. Several tests assume the entry at index 2 is a banner row. The
 * shared GMMediationAdSdk.fill flag is reset after each test.
 */
package cc.talbevo.taojinchengzhen

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cc.talbevo.taojinchengzhen.fragment.ArticleAdapter
import cc.talbevo.taojinchengzhen.fragment.CoverOneFragment
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArticleTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Tests compare the screen against this parsed data rather than fixed strings, so edits to the
     * asset do not break them.
     */
    private val articles = JSONArray(app.assets.open("articles.json").reader().readText())
    private val first: JSONObject = articles.getJSONObject(0)

    @After
    fun noFill() {
        GMMediationAdSdk.fill = false
    }

    private fun detail(): ArticleDetailActivity {
        val intent = Intent(app, ArticleDetailActivity::class.java).putExtra("title", first.getString("title"))
            .putExtra("pic", first.getString("pic")).putExtra("content", first.getString("content"))
        return Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun homeList(): RecyclerView = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .supportFragmentManager.fragments.filterIsInstance<CoverOneFragment>().single()
        .requireView().findViewById<RecyclerView>(R.id.rv_article).also { idle() }

    /**
     * The !! fails unless that row has a bound view holder, which is why callers scroll to the
     * position and idle first.
     */
    private fun banner(list: RecyclerView, position: Int): FrameLayout =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.banner)

    @Test
    fun homeListShowsDataFileWithBannerRowAndTapOpensDetail() {
        val list = homeList()
        val activity = list.context as MainActivity
        assertEquals(articles.length(), list.adapter!!.itemCount)
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

        assertEquals(first.getString("title"), row(0).findViewById<TextView>(R.id.titleView).text.toString())
        assertEquals(View.VISIBLE, row(0).findViewById<ImageView>(R.id.picView).visibility)
        // Guards the premise of the banner checks: if there were fewer entries or a different type
        // at index 2, the checks below would test the wrong row.
        assertEquals(1, articles.getJSONObject(2).getInt("type"))
        list.scrollToPosition(2)
        idle()
        assertEquals(View.GONE, row(2).findViewById<TextView>(R.id.titleView).visibility)
        assertEquals(View.VISIBLE, row(2).findViewById<FrameLayout>(R.id.banner).visibility)

        list.scrollToPosition(0)
        idle()
        row(0).performClick()
        val intent = nextStarted(activity)!!
        assertEquals(ArticleDetailActivity::class.java.name, intent.component!!.className)
        for (extra in listOf("title", "pic", "content")) assertEquals(first.getString(extra), intent.getStringExtra(extra))
    }

    @Test
    fun closedBannerRowLeavesTheList() {
        val list = homeList()
        val adapter = list.adapter as ArticleAdapter
        list.scrollToPosition(2)
        idle()
        // Hiding the banner at position 2 must remove it from the data. With n entries the count
        // drops to n - 1, and the entry from index 3 now shows at position 2. The all { type == 0
        // } check also implies the asset holds only that one banner row.
        adapter.hideBanner(banner(list, 2), adapter.getItem(2))
        idle()
        assertEquals(articles.length() - 1, adapter.itemCount)
        assertTrue(adapter.data.all { it.type == 0 })
        assertEquals(articles.getJSONObject(3).getString("title"),
            list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.titleView).text.toString())
    }

    @Test
    fun eachBannerRowShowsItsOwnAdAndARebindDestroysTheOldOne() {
        GMMediationAdSdk.fill = true
        val list = homeList()
        val adapter = list.adapter as ArticleAdapter
        // Two copies of the banner item make positions 0 and 1 both banner rows, so each must
        // carry its own GMBannerAd in the FrameLayout tag, with that ad's view as child 0.
        adapter.setList(listOf(adapter.getItem(2), adapter.getItem(2)))
        idle()
        for (position in 0..1) {
            val banner = banner(list, position)
            assertSame((banner.tag as GMBannerAd).bannerView, banner.getChildAt(0))
        }
        val first = banner(list, 0).tag as GMBannerAd
        // Binding position 0 again must replace its ad: the old ad stops reporting ready, and the
        // tag then holds a new, ready one.
        adapter.onBindViewHolder(list.findViewHolderForAdapterPosition(0) as BaseViewHolder, 0)
        idle()
        assertFalse(first.isReady)
        assertTrue((banner(list, 0).tag as GMBannerAd).isReady)
    }

    @Test
    fun everyArticlePictureIsADrawable() {
        for (i in 0 until articles.length()) {
            val article = articles.getJSONObject(i)
            if (article.getInt("type") == 0) {
                // getIdentifier returns 0 when no drawable has that name, so the pic of every
                // article row must name a drawable; banner rows are skipped.
                assertNotEquals(0, app.resources.getIdentifier(article.getString("pic"), "drawable", app.packageName))
            }
        }
    }

    @Test
    fun detailShowsTitleAndHtmlContentAndBackFinishes() {
        val activity = detail()
        assertEquals(first.getString("title"), activity.findViewById<TextView>(R.id.tv_article_title).text.toString())
        val content = activity.findViewById<TextView>(R.id.tv_content).text.toString()
        assertTrue(content.startsWith("三月的风一吹"))
        // If no "<" is left, the content was rendered from HTML rather than shown as raw markup.
        // With fill off, the banner container stays empty.
        assertFalse(content.contains("<"))
        assertEquals(0, activity.findViewById<FrameLayout>(R.id.fl_banner).childCount)
        activity.findViewById<ImageView>(R.id.iv_cover_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun detailBannerShowsOnFillAndIsRemovedOnClose() {
        GMMediationAdSdk.fill = true
        val activity = detail()
        val banner = activity.findViewById<FrameLayout>(R.id.fl_banner)
        assertEquals(1, banner.childCount)
        activity.hideBanner()
        assertEquals(0, banner.childCount)
    }
}
