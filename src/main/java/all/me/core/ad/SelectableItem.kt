/*
 * Entity with mutable display state for list items: checked, starred, pinned and visible flags,
 * plus an integer position, each with a plain getter and setter.
 */
package all.me.core.ad

open class SelectableItem(id: String) : Entity(id) {

    private var checked: Boolean = false
    private var starred: Boolean = false

    private var pinned: Boolean = false
    /**
     * Visible is the only flag that starts true; the rest start false.
     */
    private var visible: Boolean = true

    /**
     * default = 0
     */
    private var position: Int = 0

    fun isChecked() = checked
    fun setChecked(value: Boolean) {
        checked = value
    }

    fun isStarred() = starred
    fun setStarred(value: Boolean) {
        starred = value
    }

    fun isPinned() = pinned
    fun setPinned(value: Boolean) {
        pinned = value
    }

    fun isVisible() = visible
    fun setVisible(value: Boolean) {
        visible = value
    }

    fun getPosition() = position
    fun setPosition(value: Int) {
        position = value
    }

    /**
     * Flips checked in place, so two calls restore the original value.
     */
    fun toggleChecked() {
        checked = !checked
    }
}
