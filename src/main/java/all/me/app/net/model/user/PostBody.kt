/*
 * Mutable holder of a post's text, media and location; each field stays null until it is set.
 */
package all.me.app.net.model.user

import all.me.app.db_entity.VideoEntity

/**
 * Written by UserPostTypeAdapter.
 */
class PostBody {
    var text: String? = null
    var images: List<String?>? = null
    var video: List<VideoEntity>? = null
    var geoPoint: List<Double>? = null
    var geoPlace: String? = null
}
