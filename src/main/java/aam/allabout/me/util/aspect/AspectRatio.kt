/*
 * Maps a width-over-height ratio onto fixed values: snapAspectRatio picks one of two constants,
 * setSnappedAspectRatio writes that pick into a DynamicImageView, and clampAspectRatio bounds a
 * ratio to a range.
 */
package aam.allabout.me.util.aspect

import all.me.app.ui.widgets.images.DynamicImageView

object AspectRatio {
    // picks whichever of the two supported portrait ratios is nearer
    fun snapAspectRatio(aspectRatio: Float): Float {
        // For 0.8 the distances are about 0.109 and 0.091, so 0.7092199 is returned; an exact tie
        // also returns 0.7092199 because the comparison is strict.
        return if ((Math.abs(aspectRatio - 0.9090909f)
            < Math.abs(aspectRatio - 0.7092199f)))
            0.9090909f
        else
            0.7092199f
    }

    fun setSnappedAspectRatio(imageView : DynamicImageView, aspectRatio : Float) {
        imageView.aspectRatio = snapAspectRatio(aspectRatio)
    }

    // keeps the ratio between 9:16 and 16:9
    fun clampAspectRatio(value: Float): Float {
        var clampedValue = value
        // Values exactly on a bound pass through unchanged; NaN fails both comparisons and comes
        // back as is.
        if (clampedValue < 0.5625f) {
            clampedValue = 0.5625f
        }
        else if (clampedValue > 1.7777778f) {
            clampedValue = 1.7777778f
        }
        return clampedValue
    }
}
