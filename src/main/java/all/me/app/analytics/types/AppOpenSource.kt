/*
 * App open sources, each carrying a lowercase string such as "push".
 */
package all.me.app.analytics.types

enum class AppOpenSource(val value: String) {
    SELFOPEN("selfopen"),
    PUSH("push"),
    DEEPLINK("deeplink")
}
