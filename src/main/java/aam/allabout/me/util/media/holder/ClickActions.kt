package aam.allabout.me.util.media.holder

interface ClickActions {
    /**
     * Both callbacks default to null, so callers may pass either, both or neither.
     */
    fun setClicks(onFirstClick: (() -> Unit)? = null,
                  onSecondClick: (() -> Unit)? = null)
}
