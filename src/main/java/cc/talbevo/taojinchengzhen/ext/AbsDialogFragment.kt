/*
 * Base class for dialogs built from a layout id; subclasses also supply the cancel behaviour,
 * style and window attributes. onCreateDialog inflates the layout into rootView, and findViewById
 * searches it, so lookups only work after the dialog is created. show and onDismiss both use paths
 * that allow state loss, so the dialog can be shown or dismissed after the host has saved its
 * state.
 */
package cc.talbevo.taojinchengzhen.ext

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.lang.reflect.Field

abstract class AbsDialogFragment : DialogFragment() {

    private var mBannerContainer: FrameLayout? = null
    protected lateinit var mContext: Context
    protected lateinit var rootView: View

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContext = activity!!
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null)
        val dialog = Dialog(mContext, getDialogStyle())
        dialog.setContentView(rootView)
        dialog.setCancelable(canCancel())
        // DialogFragment applies its own flag to the dialog once shown, so it has to match.
        isCancelable = canCancel()
        dialog.setCanceledOnTouchOutside(canCancel())

        setWindowAttributes(dialog.window)
        return dialog
    }


    abstract fun canCancel(): Boolean

    abstract fun getDialogStyle(): Int

    abstract fun getLayoutId(): Int

    abstract fun setWindowAttributes(window: Window?)


    /**
     * Searches the inflated dialog layout, not the host activity. rootView is lateinit, so calling
     * this before onCreateDialog throws.
     */
    fun <T : View> findViewById(id: Int): T {
        return rootView.findViewById(id)
    }


    override fun show(manager: FragmentManager, tag: String?) {
        // Skips a second add of a fragment that is already attached.
        if (isAdded) {
            return
        }
        // 通过反射改写 DialogFragment 的状态，以便使用 commitAllowingStateLoss 显示
        try {
            // Sets the same internal flags that DialogFragment.show would set, because show is
            // bypassed here for a commit that does not throw after state is saved. A reflection
            // failure is only logged, and the commit still runs.
            val mDismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed.setBoolean(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val mShownByMe: Field = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe.setBoolean(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val transaction = manager.beginTransaction()
        transaction.add(this, tag)
        transaction.commitAllowingStateLoss()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Removes the fragment whenever the dialog goes away, with state loss allowed.
        dismissAllowingStateLoss()
    }
}
