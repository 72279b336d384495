/*
 * Mutable holder of profile status, images, location and notification flags; every field starts
 * null.
 */
package all.me.app.net.model.user

/**
 * Written by UserProfileTypeAdapter.
 */
class ProfileSettings {
    var status: String? = null
    var avatar: String? = null
    var cover: String? = null
    /**
     * The numbered slots are separate fields rather than a list, so each index is set on its own.
     */
    var images0: String? = null
    var images1: String? = null
    var images2: String? = null
    var magazines0: String? = null
    var magazines1: String? = null
    var geoPoint: List<Double>? = null
    var geoPlace: String? = null
    var pushEnabled: Boolean? = null
    var emailEnabled: Boolean? = null
    var soundEnabled: Boolean? = null
}
