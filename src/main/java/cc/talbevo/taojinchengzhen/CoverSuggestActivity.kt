/*
 * Shows one of four screens in a single activity, chosen by the "key" string extra: a web page for
 * the user agreement or the privacy policy, an about text with the app name and version, or a
 * feedback form. onCreate wires the back arrow first. Each branch then sets the title and makes
 * its own part of the layout visible, and the agreement and privacy branches share showWeb.
 * Feedback is kept only in local MMKV storage under "suggest", and each submission replaces the
 * last one.
 */
package cc.talbevo.taojinchengzhen

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cc.talbevo.taojinchengzhen.ext.MMKVUtil
import cc.talbevo.taojinchengzhen.ext.showToast
import com.blankj.utilcode.util.AppUtils

/**
 * 按 key 展示：suggest 意见反馈，about 关于我们，agreement 用户协议，privacy 隐私政策
 */
class CoverSuggestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cover_suggest)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        val tvTitle = findViewById<TextView>(R.id.tv_title)

        // A missing or unknown key matches no branch, so the screen keeps only the back arrow and
        // an unset title.
        when (intent.getStringExtra("key")) {
            "agreement" -> showWeb(tvTitle, R.string.agreement, Constant.APP_AGREEMENT)
            "privacy" -> showWeb(tvTitle, R.string.privacy, Constant.APP_PRIVACY_POLICY)
            "about" -> {
                tvTitle.setText(R.string.about)
                val tvAbout = findViewById<TextView>(R.id.tv_about)
                tvAbout.text = getString(R.string.about_version, getString(R.string.app_name), AppUtils.getAppVersionName())
                tvAbout.visibility = View.VISIBLE
            }
            "suggest" -> {
                tvTitle.setText(R.string.suggest)
                findViewById<View>(R.id.ll_suggest).visibility = View.VISIBLE
                val etSuggest = findViewById<EditText>(R.id.et_suggest)
                findViewById<Button>(R.id.btn_submit).setOnClickListener {
                    // Trimming means input of only spaces counts as empty, so it shows the prompt
                    // instead of being saved.
                    val suggest = etSuggest.text.toString().trim()
                    if (suggest.isEmpty()) {
                        showToast(R.string.suggest_empty)
                    } else {
                        MMKVUtil.put("suggest", suggest)
                        showToast(R.string.suggest_thanks)
                        finish()
                    }
                }
            }
        }
    }

    private fun showWeb(tvTitle: TextView, title: Int, url: String) {
        tvTitle.setText(title)
        val webView = findViewById<WebView>(R.id.web_view)
        webView.visibility = View.VISIBLE
        webView.loadUrl(url)
    }
}
