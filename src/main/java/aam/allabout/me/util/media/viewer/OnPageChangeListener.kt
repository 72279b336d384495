package aam.allabout.me.util.media.viewer

/**
 * Told the position of each page the viewer settles on, the start page included.
 */
interface OnPageChangeListener {
    fun onPageChanged(position: Int)
}
