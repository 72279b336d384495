/*
 * Sign-in methods, each carrying a lowercase string value such as "email".
 */
package all.me.app.analytics.types

enum class AuthMethod(val value: String) {
    EMAIL("email"),
    PHONE("phone"),
    FACEBOOK("facebook"),
    GOOGLE("google"),
    VK("vk")
}
