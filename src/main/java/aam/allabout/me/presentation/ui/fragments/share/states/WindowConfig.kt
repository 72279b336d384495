/*
 * Contract for a window's presentation: a pixel height, a pan-or-resize mode, and flags for
 * hiding, dimming, cancelling and screen display.
 */
package aam.allabout.me.presentation.ui.fragments.share.states

interface WindowConfig {
    val height: Int
    val resizeMode: WindowState
    val autoHide: Boolean?
    val isDimmed: Boolean
    val isCancelable: Boolean
    val isKeepOnScreen: Boolean
    val isFullScreen: Boolean
    val isNavigationHidden: Boolean
}
