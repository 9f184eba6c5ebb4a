/*
 * Sets up the application process. WebView data directories are split per process. Only the main
 * process stores itself in instance, initializes MMKV and starts the ad manager. agreePrivacyAfter
 * repeats that ad manager start.
 */
package cc.talbevo.taojinchengzhen

import android.app.Application
import android.os.Build
import android.webkit.WebView
import cc.talbevo.taojinchengzhen.ad.GMAdManagerHolder
import cc.talbevo.taojinchengzhen.ext.isMainProcess
import com.tencent.mmkv.MMKV

class App : Application() {
    companion object {
        lateinit var instance: App
    }

    override fun onCreate() {
        super.onCreate()
        // 非主进程的WebView使用独立的数据目录
        setWebViewDataDirectorySuffix()

        // Every later step, including the instance assignment, runs only in the main process, so
        // instance stays uninitialized in other processes.
        if (!isMainProcess()) {
            return
        }

        instance = this

        MMKV.initialize(this)

        GMAdManagerHolder.init(this, "5387805") {
        }
    }

    /**
     * On API 28 and above, every process other than the one named after the package gets its own
     * WebView data directory.
     */
    private fun setWebViewDataDirectorySuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName()
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    fun agreePrivacyAfter() {
        GMAdManagerHolder.init(this, "5387805") {
        }
    }

}
