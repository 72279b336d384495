package all.me.core.image.viewer.viewer.model.listener

/**
 * Told of the viewer's events; the dialog tells its dismissal.
 */
interface ViewerListener<E> {
    fun onEvent(event: E)
}
