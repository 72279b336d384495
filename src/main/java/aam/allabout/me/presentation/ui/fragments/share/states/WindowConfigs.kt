/*
 * Four fixed WindowConfig presets, each a singleton whose getters return constants, so callers
 * pick a preset by referencing the object. Two pixel heights are converted from dp once, when
 * WindowConfigs is first initialized; the two pan presets read panHeight and ResizeVisibleState
 * reads resizeHeight. ResizeVisibleState is the only cancelable preset and the only one with
 * autoHide true. PanWindowState alone is full screen with navigation hidden. ResizeState has zero
 * height and every flag off.
 */
package aam.allabout.me.presentation.ui.fragments.share.states

import all.me.core.utils.ResourceUtils

object WindowConfigs {
    /**
     * 64 dp turned into pixels for the current display density, so the pixel value differs between
     * devices.
     */
    val resizeHeight: Int = ResourceUtils.dpToPxInt(64)

    /**
     * 119 dp in pixels, shared by both pan presets.
     */
    val panHeight: Int = ResourceUtils.dpToPxInt(119)


    /**
     * Pans, dims and stays on screen but cannot be cancelled.
     */
    object PanAdjustState : WindowConfig {
        override val height: Int
            get() = panHeight
        override val resizeMode: WindowState
            get() = WindowState.ADJUST_PAN
        // Null rather than true or false, as in ResizeState.
        override val autoHide: Boolean?
            get() = null
        override val isDimmed: Boolean
            get() = true
        override val isCancelable: Boolean
            get() = false
        override val isKeepOnScreen: Boolean
            get() = true
        override val isFullScreen: Boolean
            get() = false
        override val isNavigationHidden: Boolean
            get() = false
    }

    /**
     * Resize preset that can be cancelled and auto-hides.
     */
    object ResizeVisibleState : WindowConfig {
        override val height: Int
            get() = resizeHeight
        override val resizeMode: WindowState
            get() = WindowState.ADJUST_RESIZE
        override val autoHide: Boolean?
            get() = true
        override val isDimmed: Boolean
            get() = true
        override val isCancelable: Boolean
            get() = true
        override val isKeepOnScreen: Boolean
            get() = true
        override val isFullScreen: Boolean
            get() = false
        override val isNavigationHidden: Boolean
            get() = false
    }

    object ResizeState : WindowConfig {
        /**
         * Zero height, together with every boolean flag set to false.
         */
        override val height: Int
            get() = 0
        override val resizeMode: WindowState
            get() = WindowState.ADJUST_RESIZE
        override val autoHide: Boolean?
            get() = null
        override val isDimmed: Boolean
            get() = false
        override val isCancelable: Boolean
            get() = false
        override val isKeepOnScreen: Boolean
            get() = false
        override val isFullScreen: Boolean
            get() = false
        override val isNavigationHidden: Boolean
            get() = false
    }

    /**
     * Pan preset at panHeight that is full screen and hides navigation, with no dimming.
     */
    object PanWindowState : WindowConfig {
        override val height: Int
            get() = panHeight
        override val resizeMode: WindowState
            get() = WindowState.ADJUST_PAN
        override val autoHide: Boolean?
            get() = false
        override val isDimmed: Boolean
            get() = false
        override val isCancelable: Boolean
            get() = false
        override val isKeepOnScreen: Boolean
            get() = false
        override val isFullScreen: Boolean
            get() = true
        override val isNavigationHidden: Boolean
            get() = true
    }
}
