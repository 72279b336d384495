/*
 * Names the two image sources, each paired with a lowercase string value.
 */
package app.allabout.me.presentation.ui.fragments.profile

enum class ImageDataSourceType(val value: String) {
    GALLERY("gallery"),
    CAMERA("camera")
}
