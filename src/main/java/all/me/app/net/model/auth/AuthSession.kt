/*
 * Bundles a token string, a profile id and a remember flag as read-only values.
 */
package all.me.app.net.model.auth

class AuthSession(
    val jwtToken : String,
    val profileId : String,
    val remember : Boolean
)
