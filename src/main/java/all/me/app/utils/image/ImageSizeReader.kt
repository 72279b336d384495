package all.me.app.utils.image

import android.graphics.BitmapFactory
import android.media.ExifInterface

import java.io.File

/**
 * Utility to read image dimensions without loading the entire bitmap into memory.
 * Uses BitmapFactory.Options with inJustDecodeBounds = true.
 */
object ImageSizeReader {

    /**
     * Reads the dimensions (width x height) of an image file.
     * Does NOT load the entire bitmap into memory.
     * Width and height are swapped when the EXIF orientation is 6 or 8.
     * 
     * @param file The image file to read dimensions from
     * @return Dimensions containing width and height
     */
    fun readDimensions(file: File): Dimensions {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true // Only decode bounds, not pixels
        }
        // With inJustDecodeBounds no bitmap is returned. Only outWidth and outHeight are filled,
        // and they are -1 if the file cannot be decoded.
        BitmapFactory.decodeFile(file.absolutePath, options)
        // Opens the file a second time to read EXIF and throws IOException if it cannot be read.
        val exif = ExifInterface(file.absolutePath)
        val orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION)
        // EXIF values 6 and 8 are 90-degree rotations. A missing tag gives null and counts as
        // unrotated.
        val isRotated = when (orientation) {
            "6", "8" -> true
            else -> false
        }
        return if (isRotated) {
            // For example, 4000x3000 stored pixels with orientation 6 give Dimensions(3000, 4000).
            Dimensions(options.outHeight, options.outWidth)
        } else {
            Dimensions(options.outWidth, options.outHeight)
        }
    }

    /**
     * Reads the aspect ratio (width / height) of an image file.
     * 
     * @param file The image file to read aspect ratio from
     * @return The aspect ratio (width / height)
     */
    fun readAspectRatio(file: File): Double {
        val dimensions = readDimensions(file)
        // Double division never throws. 3000 / 4000 gives 0.75, and a height of 0 gives Infinity
        // or NaN.
        return dimensions.width.toDouble() / dimensions.height.toDouble()
    }
}
