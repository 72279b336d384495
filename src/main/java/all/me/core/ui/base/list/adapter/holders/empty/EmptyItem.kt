/*
 * Data for an empty-state row, built either from ready strings or from resource ids that get
 * localized. When no title is given, the title falls back to the string named
 * error_empty_search_result, and the icon defaults to ic_no_post. Every instance is created
 * disabled.
 */
package all.me.core.ui.base.list.adapter.holders.empty

import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils2
import all.me.core.locale.localizedString
import all.me.core.ui.R
import all.me.core.ui.base.list.adapter.ItemClick

import androidx.annotation.DrawableRes

open class EmptyItem(
    val title: String?,
    val subtitle: String?,
    val buttonText: String?,
    val icon: Int?,
    val action: ItemClick?
) : Entity("BaseEmptyItem") {

    init { setEnabled(false) }

    // -1 means "not set" for every resource id
    constructor(
        title: Int = -1,
        subtitle: Int = -1,
        @DrawableRes icon: Int = R.drawable.ic_no_post,
        buttonText: Int = -1,
        action: ItemClick? = null
    ) : this(
        title = title.takeIf { it != -1 }?.localizedString ?: LocaleUtils2.getStringByName("error_empty_search_result"),
        subtitle = subtitle.takeIf { it != -1 }?.localizedString,
        icon = icon.takeIf { it != -1 },
        buttonText = buttonText.takeIf { it != -1 }?.localizedString,
        action = action
    )

    /**
     * Only title, subtitle and icon count, so items that differ just in buttonText or action are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is EmptyItem
                && title == other.title
                && subtitle == other.subtitle
                && icon == other.icon
    }

    override fun hashCode(): Int {
        // A null title or subtitle hashes to 0, so an item with all three null hashes to 0.
        return (title.hashCode() * 31 + subtitle.hashCode()) * 31 + (icon ?: 0)
    }

    override fun getKind(): Int =
        2

    companion object
}
