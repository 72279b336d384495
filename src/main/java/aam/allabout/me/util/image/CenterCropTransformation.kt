/*
 * Glide bitmap transformation that outputs a bitmap outWidth wide whose height comes from the
 * source ratio snapped by AspectRatio.snapAspectRatio. transform first scales the source so both
 * sides reach at least the target size, then cuts out the centered region of exactly that size.
 * Caching identity rests on the constant ID: all instances are equal, share one hash, and feed the
 * same bytes into the disk-cache key.
 */
package aam.allabout.me.util.image

import aam.allabout.me.util.aspect.AspectRatio

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

class CenterCropTransformation : BitmapTransformation() {
    @Override
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Unused <pool>, <outHeight>
        val height = (outWidth / snapAspectRatio(toTransform)).toInt()
        // Traced: an 800x1000 source has ratio 0.8, snapped to 0.7092199; outWidth 500 gives
        // height 705, scaleToFill yields 564x705, and centerCrop cuts 500x705 starting at x 32, y
        // 0.
        return centerCrop(scaleToFill(toTransform, outWidth, height), outWidth, height)
    }

    private fun snapAspectRatio(bitmap: Bitmap): Float {
        val aspectRatio = bitmap.width.toFloat() / bitmap.height

        return AspectRatio.snapAspectRatio(aspectRatio)
    }

    private fun scaleToFill(bitmap: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val widthRatio = outWidth.toFloat() / bitmapWidth
        val heightRatio = outHeight.toFloat() / bitmapHeight

        var result = bitmap

        // scale by the larger ratio so that both sides cover the output size
        if (widthRatio >= heightRatio) {
            // Width lands on outWidth exactly; since widthRatio is the larger ratio, the rounded
            // height is at least outHeight.
            result = Bitmap.createScaledBitmap(bitmap,
                outWidth,
                Math.round(bitmapHeight * widthRatio),
                true)
        }
        else {
            result = Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmapWidth * heightRatio),
                outHeight,
                true)
        }

        return result
    }

    private fun centerCrop(bitmap: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val centerX = bitmap.width / 2
        val centerY = bitmap.height / 2

        // Halving with integers can shift the window one pixel left or up, yet it stays inside the
        // bitmap because scaleToFill made both sides at least as large as the output.
        val x0 = centerX - outWidth / 2
        val y0 = centerY - outHeight / 2

        return Bitmap.createBitmap(bitmap, x0, y0, outWidth, outHeight)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Glide adds these bytes to the cache key, so cached results of this transformation are
        // stored and found under the ID.
        messageDigest.update(ID_BYTES)
    }

    override fun equals(other: Any?): Boolean {
        // Equality carries no state, matching hashCode, which also depends only on the constant
        // ID.
        return other is CenterCropTransformation
    }

    override fun hashCode(): Int {
        return ID.hashCode()
    }

    companion object {
        private const val ID = "aam.allabout.me.util.glide.PostImageCenterCropTransformation"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
