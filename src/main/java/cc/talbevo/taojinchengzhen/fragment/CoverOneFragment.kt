/*
 * Home tab that lists the articles read from the articles.json asset. onViewCreated parses the
 * file with Gson into ArticleBean items and hands them to an ArticleAdapter on a vertical
 * RecyclerView. Tapping a row opens ArticleDetailActivity. The file is read and parsed again each
 * time the view is created.
 */
package cc.talbevo.taojinchengzhen.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cc.talbevo.taojinchengzhen.ArticleBean
import cc.talbevo.taojinchengzhen.ArticleDetailActivity
import cc.talbevo.taojinchengzhen.R
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils

/**
 * 首页：文章列表，文章来自 assets/articles.json，type 1 的一行是 banner
 */
class CoverOneFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cover_one, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(
        ): CoverOneFragment {
            return CoverOneFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val articles: List<ArticleBean> = GsonUtils.fromJson(
            ResourceUtils.readAssets2String("articles.json"),
            GsonUtils.getListType(ArticleBean::class.java)
        )
        val adapter = ArticleAdapter()
        // The tapped article is looked up by adapter position at click time, so once rows are
        // removed from the adapter, a position points to a different item.
        adapter.setOnItemClickListener { _, _, position ->
            val article = adapter.getItem(position)
            // 只有文章行可以打开详情，banner 行不处理
            if (article.type == 0) {
                // Title, pic and content travel as string extras under these keys, and ArticleTest
                // checks that the detail intent carries exactly the first article's values.
                startActivity(
                    Intent(activity, ArticleDetailActivity::class.java)
                        .putExtra("title", article.title)
                        .putExtra("pic", article.pic)
                        .putExtra("content", article.content)
                )
            }
        }
        val rvArticle = view.findViewById<RecyclerView>(R.id.rv_article)
        rvArticle.layoutManager = LinearLayoutManager(activity)
        rvArticle.adapter = adapter
        adapter.setList(articles)
    }
}
