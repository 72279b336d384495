/*
 * Gives screen measures in pixels from the resources of the given context, using appContext when
 * that context is null. getRealScreenHeight reads the display through the window manager instead.
 */
package all.me.core.utils

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.WindowManager
import all.me.core.ui.R

object ScreenUtils {

    /**
     * Height of the app's bottom navigation bar in pixels.
     */
    @JvmStatic
    val bottomBarHeight: Int
        get() = getDimenPixels(R.dimen.bottom_bar_height)

    /**
     * The status bar height measured with appContext.
     */
    @JvmStatic
    val statusBarOffset: Int
        get() = getStatusBarHeight(appContext)

    @JvmStatic
    fun getScreenSize(): Point {
        val metrics = appContext.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun getWidth(size: Point): Int = size.x

    @JvmStatic
    fun getWidth(context: Context?): Int = getScreenWidth(context)

    /**
     * Reads the given context's resources, so the value follows that context's current
     * configuration.
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context ?: appContext).resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = (context ?: appContext).resources.displayMetrics.heightPixels

    @JvmStatic
    fun screenHeight(context: Context?): Int = getScreenHeight(context)

    /**
     * The full display height, status and navigation bars included.
     */
    @JvmStatic
    fun getRealScreenHeight(activity: Activity): Int {
        // getRealMetrics fills the metrics from the physical display rather than from the
        // resources.
        val metrics = DisplayMetrics()
        (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val resources = (context ?: appContext).resources
        // A platform dimen looked up by name; when it is absent, the id is 0 and the height is
        // reported as 0.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * One column per 360dp of screen width, at least one.
     */
    @JvmStatic
    fun getColumnCount(context: Context?): Int {
        val configuration = (context ?: appContext).resources.configuration
        // 411dp gives 1 column, 800dp gives 2, and 300dp gives 0, raised to 1.
        return Math.max(1, configuration.screenWidthDp / 360)
    }
}
