/*
 * One slider item's media and display data; the aspect ratio defaults to 1.
 */
package all.me.app.ui.widgets.image_slider

data class ImageSlide(
    val url: String,
    val foregroundColor: Int?,
    val aspectRatio: Float = 1f,
    val isVideo : Boolean = false,
    val position: Int
)
