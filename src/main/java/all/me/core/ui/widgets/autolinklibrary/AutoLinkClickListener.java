/*
 * Receives the mode and the exact matched text of a tapped link.
 */
package all.me.core.ui.widgets.autolinklibrary;

public interface AutoLinkClickListener {
    void onAutoLinkClick(AutoLinkMode autoLinkMode, String matchedText);
}
