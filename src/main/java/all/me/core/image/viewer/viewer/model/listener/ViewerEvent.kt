package all.me.core.image.viewer.viewer.model.listener

/**
 * What happened to the viewer.
 */
enum class ViewerEvent { DISMISS }
