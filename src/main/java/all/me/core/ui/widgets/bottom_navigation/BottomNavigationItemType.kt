/*
 * Describes one bottom navigation entry, with id, normal and selected icons and a label, as a
 * Serializable value.
 */
package all.me.core.ui.widgets.bottom_navigation

import android.graphics.drawable.Drawable
import java.io.Serializable

interface BottomNavigationItemType : Serializable {
    val id: Int
    val icon: Drawable?
    val selectedIcon: Drawable?
    val labelRes: Int
    val label: String
}
