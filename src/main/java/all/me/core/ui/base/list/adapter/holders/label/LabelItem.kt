/*
 * Label row data. The title is given directly or as a string resource resolved through
 * localizedString, and it is also passed to Entity. Equality and hashing use the title and the
 * color, and getKind returns 2.
 */
package all.me.core.ui.base.list.adapter.holders.label

import all.me.core.ad.Entity
import all.me.core.locale.localizedString
import all.me.core.ui.R

import androidx.annotation.StringRes

class LabelItem constructor(
        val title: String,
        val color: Int = R.color.regular,
) : Entity(title) {

    constructor(
            @StringRes titleRes: Int,
            color: Int,
    ) : this(title = titleRes.localizedString, color = color)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LabelItem) return false

        if (title != other.title) return false
        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // Example: a title hash h and a color c give 31 * h + c.
        result = 31 * result + color
        return result
    }

    override fun toString(): String {
        return "BaseLabel(title=$title, color=$color)"
    }

    override fun getKind(): Int =
        2
}
