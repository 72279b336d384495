/*
 * Enumerates two login kinds, FACEBOOK and GOOGLE, with no extra data.
 */
package all.me.app.net.model.auth

enum class LoginType {
    FACEBOOK,
    GOOGLE;
}
