/*
 * Holds the page addresses of the app's service agreement and privacy policy.
 */
package cc.talbevo.taojinchengzhen

object Constant {
    const val APP_AGREEMENT = "https://www.appsite.example/fuwu.html"
    const val APP_PRIVACY_POLICY = "https://www.appsite.example/yinsi.html"
}
