/*
 * Resolves resources and converts dp to pixels through an application Context taken from an
 * AppSettings that Koin injects lazily. The ResourceUtils object exposes the same lookups as
 * Java-static methods under several alias names, and each of them forwards to a top-level function
 * or to the same ContextCompat call. Every lookup reads appContext, so AppSettings must be
 * resolvable from Koin before the first call.
 */
package all.me.core.utils

import all.me.core.utils.settings.AppSettings
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.IntegerRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import org.koin.java.KoinJavaComponent.inject

/**
 * Lazy injection resolves AppSettings on the first read of appContext, not when this file's class
 * is loaded.
 */
private val app: AppSettings by inject(AppSettings::class.java)
/**
 * A getter, so the context is fetched from app again on every access.
 */
val appContext: Context get() = app.getContext()

fun dpToPx(dp: Int): Int {
    // The Int result is truncated: 3 dp at density 1.5 gives 4.5, returned as 4.
    return dpToPx(dp.toFloat()).toInt()
}

fun dpToPxFloat(dp: Int): Float {
    return dpToPx(dp.toFloat())
}

fun getDimension(@DimenRes res: Int): Float {
    return appContext.resources.getDimension(res)
}

/**
 * Truncates the float dimension, unlike getDimenPixels, which uses Android's pixel-size rounding.
 */
fun getDimensionInt(@DimenRes res: Int): Int {
    return appContext.resources.getDimension(res).toInt()
}

fun getInteger(@IntegerRes res: Int): Int {
    return appContext.resources.getInteger(res)
}

fun dpToPx(dipValue: Float): Float {
    val metrics = appContext.resources.displayMetrics
    // Scales by display density: 10 dp at density 2.0 gives 20.0 px.
    return dipValue * metrics.density
}

fun getDrawable(@DrawableRes resId: Int): Drawable? {
    // An id of 0 is treated as no drawable and returns null without a lookup.
    return if (resId == 0) null else AppCompatResources.getDrawable(appContext, resId)
}

fun getColor(@ColorRes resId: Int): Int {
    return ContextCompat.getColor(appContext, resId)
}

fun getColorStateList(@ColorRes res: Int): ColorStateList? {
    return ContextCompat.getColorStateList(appContext, res)
}

fun getDimenPixels(@DimenRes res: Int): Int {
    return appContext.resources.getDimensionPixelSize(res)
}

fun getFont(@FontRes res: Int): Typeface? {
    return ResourcesCompat.getFont(appContext, res)
}

fun getFontHolder(@FontRes res: Int): TypefaceSpan {
    // The font passed in can be null when getFont finds none.
    return TypefaceSpan(getFont(res))
}

fun dpToPxInt(dp: Int): Int = dpToPx(dp)

/**
 * The same lookups under the names callers use on ResourceUtils.
 */
object ResourceUtils {
    @JvmStatic
    fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(appContext, resId)

    @JvmStatic
    fun color(@ColorRes resId: Int): Int = getColor(resId)

    @JvmStatic
    fun requireColor(@ColorRes resId: Int): Int = getColor(resId)

    // The fully qualified name is required: unqualified, getDrawable inside this object would
    // resolve to this method and call itself endlessly.
    @JvmStatic
    fun getDrawable(@DrawableRes resId: Int): Drawable? = all.me.core.utils.getDrawable(resId)

    @JvmStatic
    fun drawable(@DrawableRes resId: Int): Drawable? = getDrawable(resId)

    @JvmStatic
    fun getDimen(@DimenRes res: Int): Float = getDimension(res)

    @JvmStatic
    fun getDimenPixels(@DimenRes res: Int): Int = all.me.core.utils.getDimenPixels(res)

    @JvmStatic
    fun getDimenPixelSize(@DimenRes res: Int): Int = getDimenPixels(res)

    @JvmStatic
    fun dimenPixelSize(@DimenRes res: Int): Int = getDimenPixels(res)

    @JvmStatic
    fun getDimensionPixelSize(@DimenRes res: Int): Int = getDimenPixels(res)

    @JvmStatic
    fun getPixelSize(@DimenRes res: Int): Int = getDimenPixels(res)

    @JvmStatic
    fun getResourceInt(@IntegerRes res: Int): Int = getInteger(res)

    // Qualified for the same reason as getDrawable, so the call reaches the top-level function
    // instead of this overload.
    @JvmStatic
    fun dpToPx(dp: Int): Int = all.me.core.utils.dpToPx(dp)

    @JvmStatic
    fun dpToPx(dp: Float): Float = all.me.core.utils.dpToPx(dp)

    // Calls the top-level dpToPx directly, which gives the same result as the top-level dpToPxInt.
    @JvmStatic
    fun dpToPxInt(dp: Int): Int = all.me.core.utils.dpToPx(dp)

    @JvmStatic
    fun dpToPxFloat(dp: Int): Float = all.me.core.utils.dpToPxFloat(dp)

    @JvmStatic
    fun getFont(@FontRes res: Int): Typeface? = all.me.core.utils.getFont(res)

    @JvmStatic
    fun getFontHolder(@FontRes res: Int): TypefaceSpan = all.me.core.utils.getFontHolder(res)
}
