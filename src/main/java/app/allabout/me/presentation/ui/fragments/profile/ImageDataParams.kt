/*
 * Pairs a chosen image's path with its source; the defaults form the editor streams' initial
 * value.
 */
package app.allabout.me.presentation.ui.fragments.profile

data class ImageDataParams(
    val imageUrl: String = "",
    val sourceType: ImageDataSourceType? = null
)
