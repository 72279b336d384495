package all.me.core.image.viewer.listener;

/**
 * Listener used to monitor changes of the current image.
 */
public interface OnPageChangeListener {

    /**
     * Callback method invoked when the page changes,
     * passing position of the new image as an argument.
     *
     * @param position New image position
     */
    void onPageChanged(int position);
}
