/*
 * Small Context helpers: a clipboard copy, short toasts, and a main-process check that compares
 * the package name with the process name read from /proc/self/cmdline.
 */
package cc.talbevo.taojinchengzhen.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import java.io.BufferedInputStream
import java.io.FileInputStream

/**
 * 拷贝字符串到剪切板
 * @param text 要拷贝的字符串，为空不处理
 * @param label 剪切板标签
 */
fun Context.copyTextIntoClipboard(text: CharSequence?, label: String = "") {
    // Null or empty text leaves the clipboard unchanged, and so does a missing clipboard service.
    if (text.isNullOrEmpty()) {
        return
    }
    // 获得剪贴板管理器
    val cmb = applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        ?: return
    cmb.setPrimaryClip(ClipData.newPlainText(label, text))
}


fun Context.showToast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Context.showToast(message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

//扩展函数判断当前进程是否为主进程（多进程情况下，防止 sdk 在同一进程中初始化多次）
fun Context.isMainProcess(): Boolean {
    return this.packageName == getCurrentProcessName()
}

//获取当前进程名称
fun getCurrentProcessName(): String {
    return try {
        val file = "/proc/self/cmdline"
        BufferedInputStream(FileInputStream(file), DEFAULT_BUFFER_SIZE).use { inputStream ->
            val readBytes = inputStream.readBytes()
            var end = readBytes.size - 1;
            // cmdline ends in NUL bytes, which this loop trims. For example, 7 bytes of "a.b.c"
            // plus two NULs give end 4, and copyOf(5) yields "a.b.c". Any read error makes the
            // function return an empty string.
            while (end >= 0 && readBytes[end] == 0.toByte()) {
                --end;
            }
            String(readBytes.copyOf(end + 1), Charsets.UTF_8)
        }
    } catch (e: Exception) {
        ""
    }
}
