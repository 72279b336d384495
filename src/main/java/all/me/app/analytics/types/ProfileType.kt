/*
 * Profile kinds, each carrying a lowercase string: "user" or "magazine".
 */
package all.me.app.analytics.types

enum class ProfileType(val value: String) {
    USER("user"),
    MAGAZINE("magazine")
}
