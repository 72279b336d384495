package all.me.core.image.viewer.listener;

/**
 * Listener for the dismiss action.
 */
public interface OnDismissListener {

    /**
     * Callback method invoked on dismiss.
     */
    void onDismiss();
}
