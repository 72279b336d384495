package all.me.core.navigation

import d.a.a.b_2
import d.a.a.d_2

class NavigatorManager(ciceroneList: List<b_2<*>>) {

    private val navigatorHolders = ciceroneList

    /**
     * Null takes the no-argument call; every holder always gets the same treatment.
     */
    fun setNavigator(navigator: d_2?) {
        if (navigator != null) navigatorHolders.forEach { holder ->
            holder.a().a(navigator)
        } else {
            navigatorHolders.forEach { holder ->
                holder.a().a()
            }
        }
    }
}
