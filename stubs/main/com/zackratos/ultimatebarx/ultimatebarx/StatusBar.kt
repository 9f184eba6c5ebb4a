// Stand-in for UltimateBarX (com.zackratos.ultimatebarx), which no registry here serves: statusBarOnly
// makes the real window's status bar transparent, lays the content under it and picks its icons.
package com.zackratos.ultimatebarx.ultimatebarx

import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity

class BarConfig {
    internal var transparent = false
    internal var light = false

    fun transparent() {
        transparent = true
    }

    /** A light bar gets dark icons, a dark one light icons. */
    fun setLight(light: Boolean) {
        this.light = light
    }
}

fun FragmentActivity.statusBarOnly(block: BarConfig.() -> Unit) {
    val config = BarConfig().apply(block)
    if (config.transparent) {
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = config.light
}
