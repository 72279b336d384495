/*
 * Data for a labeled row, with flags for an add icon and a search icon. The title also goes to
 * Entity, and getKind returns 2. Equality and hashing cover the title and both flags.
 */
package all.me.core.ui.base.list.adapter.holders.label

import all.me.core.ad.Entity

class SearchItem constructor(
        val title: String,
        val hasAddIcon: Boolean = false,
        val hasSearchIcon: Boolean = false
) : Entity(title) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchItem) return false

        if (title != other.title) return false
        if (hasAddIcon != other.hasAddIcon) return false
        if (hasSearchIcon != other.hasSearchIcon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // Each flag counts as 1 or 0, so with both set, a title hash h gives 961 * h + 32.
        result = 31 * result + (if (hasAddIcon) 1 else 0)
        result = 31 * result + (if (hasSearchIcon) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SearchLabel(title=$title, hasAddIcon=$hasAddIcon, hasSearchIcon=$hasSearchIcon)"
    }

    override fun getKind(): Int =
        2
}
