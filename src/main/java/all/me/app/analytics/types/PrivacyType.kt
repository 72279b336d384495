/*
 * Privacy values, each holding its own uppercase name as a private string.
 */
package all.me.app.analytics.types

enum class PrivacyType(private val value: String) {
    PRIVATE("PRIVATE"),
    PUBLIC("PUBLIC")
}
