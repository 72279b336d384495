/*
 * Image to upload, with a path and type; dimensions and ratio default to null.
 */
package all.me.app.net.model.reference

import all.me.app.utils.image.Dimensions

data class UploadImageInfo(
    val path: String,
    val type: String,
    val dimensions: Dimensions? = null,
    val ratio: Double? = null
)
