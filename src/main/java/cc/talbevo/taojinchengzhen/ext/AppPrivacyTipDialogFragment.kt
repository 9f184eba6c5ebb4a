/*
 * Consent dialog shown before ads load: a fixed-width dialog that cannot be cancelled. Its two
 * buttons dismiss it and then report agree or noAgree to the listener set by the host. The tip
 * text gets two clickable ranges that open CoverSuggestActivity with a "key" extra of "agreement"
 * or "privacy". Because canCancel returns false, back presses and outside taps do nothing, so the
 * buttons are the only way out.
 */
package cc.talbevo.taojinchengzhen.ext

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams
import android.widget.TextView
import cc.talbevo.taojinchengzhen.CoverSuggestActivity
import cc.talbevo.taojinchengzhen.R
import com.blankj.utilcode.util.SizeUtils

/**
 * 隐私提示
 */
class AppPrivacyTipDialogFragment : AbsDialogFragment() {

    override fun setWindowAttributes(window: Window?) {
        window?.let {
            val attributes = it.attributes
            // 280 dp converted to pixels and centered, with the height sized to the content.
            attributes.width = SizeUtils.dp2px(280F)
            attributes.height = LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.CENTER
            window.attributes = attributes
        }
    }

    /**
     * Must be set before a button is tapped; with no listener the buttons only dismiss the dialog.
     */
    fun setOnPrivacyTipListener(onPrivacyTipListener: OnPrivacyTipListener) {
        this.onPrivacyTipListener = onPrivacyTipListener
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These views come from rootView, which onCreateDialog inflated before this callback runs.
        val tvPrivacyTip = findViewById<TextView>(R.id.tv_privacy_tip)
        val tvPrivacyTipNo = findViewById<TextView>(R.id.tv_privacy_tip_no)
        val tvPrivacyTipYes = findViewById<TextView>(R.id.tv_privacy_tip_yes)
        tvPrivacyTipNo.setOnClickListener {
            // dismiss runs before the callback, so the dialog is already closing when noAgree
            // finishes the host activity.
            dismiss()
            onPrivacyTipListener?.noAgree()
        }
        tvPrivacyTipYes.setOnClickListener {
            dismiss()
            onPrivacyTipListener?.agree()
        }
        try {
            val agreementSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(activity, CoverSuggestActivity::class.java)
                            .putExtra("key", "agreement")
                    )
                }

                // Links are drawn in the app's blue without the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.blue)
                    ds.isUnderlineText = false
                }
            }
            val privacySpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(activity, CoverSuggestActivity::class.java)
                            .putExtra("key", "privacy")
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = resources.getColor(R.color.blue)
                    ds.isUnderlineText = false
                }
            }
            // The spans cover characters 88 to 93 and 95 to 100 of the tip text (the end index is
            // exclusive). If the text is shorter, setSpan throws and the empty catch leaves plain
            // text without links.
            val ss = SpannableString(tvPrivacyTip.text.toString())
            ss.setSpan(agreementSpan, 88, 94, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(privacySpan, 95, 101, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrivacyTip.text = ss
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            tvPrivacyTip.movementMethod = LinkMovementMethod.getInstance()
            tvPrivacyTip.setHintTextColor(Color.TRANSPARENT)
        } catch (e: Exception) {

        }
    }

    override fun canCancel(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_privacy_tip
    }

    override fun getDialogStyle(): Int {
        return R.style.dialog
    }

    private var onPrivacyTipListener: OnPrivacyTipListener? = null

    interface OnPrivacyTipListener {
        fun agree()
        fun noAgree()
    }

}
