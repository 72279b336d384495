/*
 * Models one selectable recipient row in a share list, passing its id up to SelectableItem.
 * Equality compares the id, title, subtitle, the user, starred, checked, selected and online
 * flags. Toggling any of these makes an item unequal to its earlier copy. isPrivate is left out of
 * both equals and hashCode.
 */
package all.me.app.model.post.share

import all.me.core.ad.SelectableItem

class ShareItem(
    private val _id:  String,
    val title: String,
    val subtitle: String?,
    val isUser: Boolean,
    val isPrivate: Boolean,
    val isOnline: Boolean,
) : SelectableItem(_id) {

    /**
     * selected is a field of its own, separate from isChecked(), and both take part in equality.
     */
    var selected: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as ShareItem
        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (isUser != other.isUser) return false
        if (isStarred() != other.isStarred()) return false
        if (isChecked() != other.isChecked()) return false
        if (selected != other.selected) return false
        if (isOnline != other.isOnline) return false
        return true
    }

    override fun hashCode(): Int {
        // The fields mixed in here with the 31 multiplier are exactly the ones compared in equals,
        // which keeps equal items hashing alike. A null subtitle adds 0.
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + isUser.hashCode()
        result = 31 * result + isStarred().hashCode()
        result = 31 * result + isChecked().hashCode()
        result = 31 * result + selected.hashCode()
        result = 31 * result + isOnline.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShareItem(title='$title', isUser=$isUser, select=${isChecked()})"
    }
}
