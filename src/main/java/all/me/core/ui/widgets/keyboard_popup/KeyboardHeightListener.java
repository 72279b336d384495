/*
 * Callback that receives the current soft keyboard height in pixels.
 */
package all.me.core.ui.widgets.keyboard_popup;

public interface KeyboardHeightListener {

    void onKeyboardHeightChanged(int height);
}
