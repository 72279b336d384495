package all.me.core.image.viewer.viewer.adapter

/**
 * One page of the viewer: a String is an image URL or path, any other value (a video) goes to the
 * video holder.
 */
class ImageItem(val value: Any) {

    // The holders read the page's object as its source.
    val source: Any
        get() = value
}
