/*
 * Limits an aspect ratio to the range 0.5 to 2 before applying it to a DynamicImageView, so 0.3
 * becomes 0.5 and 3.0 becomes 2.
 */
package all.me.app.ui.error

import all.me.app.ui.widgets.images.DynamicImageView

object AspectRatioClamp {
    fun clampAspectRatio(imageView: DynamicImageView, aspectRatio: Float) {
        if (aspectRatio < 0.5f) {
            imageView.setAspectRatio(0.5f)
        } else if (aspectRatio > 2f) {
            imageView.setAspectRatio(2f)
        } else {
            imageView.setAspectRatio(aspectRatio)
        }
    }
}
