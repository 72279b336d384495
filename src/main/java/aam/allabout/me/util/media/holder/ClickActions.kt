package aam.allabout.me.util.media.holder

interface ClickActions {
    /**
     * The long-press callback defaults to null, so callers may pass the tap alone.
     */
    fun setClicks(onSingleTap: () -> Unit,
                  onLongPress: (() -> Unit)? = null)
}
