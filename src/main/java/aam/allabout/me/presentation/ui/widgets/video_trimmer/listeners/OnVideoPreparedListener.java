/*
 * Declares a single callback for when a video has been prepared.
 */
package aam.allabout.me.presentation.ui.widgets.video_trimmer.listeners;

public interface OnVideoPreparedListener {
    void onVideoPrepared();
}
