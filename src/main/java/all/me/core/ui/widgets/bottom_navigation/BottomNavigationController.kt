/*
 * Declares the controls of a bottom navigation bar: item count, layout offset, selected position
 * and visibility with optional animation. It also covers each item's badge count and enabled
 * state, a stream of selected items and a readiness callback.
 */
package all.me.core.ui.widgets.bottom_navigation

import io.reactivex.Observable

interface BottomNavigationController {

    val isAnimating: Boolean

    fun setItemCount(itemCount: Int)

    fun setLayoutOffset(offset: Float)

    fun setSelectedPosition(position: Int)

    fun setVisibility(visible: Boolean, animate: Boolean)

    fun updateBadge(item: BottomNavigationItemType, badgeCount: Int)

    fun setItemEnabled(item: BottomNavigationItemType, enabled: Boolean)

    fun observeSelection(): Observable<BottomNavigationItemType>

    fun setOnReadyListener(listener: () -> Unit)

}
