/*
 * Declares callbacks for when a thumb on a RangeBarView is pressed, dragged or released, each
 * given the thumb index and its position.
 */
package aam.allabout.me.presentation.ui.widgets.video_trimmer.listeners;

import aam.allabout.me.presentation.ui.widgets.video_trimmer.view.RangeBarView;

/**
 * Callback interface for range bars
 */
public interface RangeBarListener {
    void onPressed(RangeBarView source, int thumbIndex, float position);

    void onDragged(RangeBarView source, int thumbIndex, float position);

    void onReleased(RangeBarView source, int thumbIndex, float position);
}
