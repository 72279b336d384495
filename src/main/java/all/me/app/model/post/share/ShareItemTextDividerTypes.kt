/*
 * The kinds of text divider, each carrying a private integer code.
 */
package all.me.app.model.post.share

enum class ShareItemTextDividerTypes(private val value: Int) {
    DEFAULT                   (0),
    PEOPLE               (1)
}
