/*
 * The two layout modes a WindowConfig picks between: panning the window or resizing it.
 */
package aam.allabout.me.presentation.ui.fragments.share.states

enum class WindowState {
    ADJUST_PAN,
    ADJUST_RESIZE
}
