/*
 * Immutable record of one article: title, picture name, content and type.
 */
package cc.talbevo.taojinchengzhen

data class ArticleBean(
    val title: String,
    val pic: String,
    val content: String,
    val type: Int
)
