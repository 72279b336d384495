/*
 * Attaches one Navigator to every Cicerone in a fixed list, or detaches it from all of them at
 * once, so their navigator holders stay in step.
 */
package all.me.core.navigation

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Navigator

class NavigatorManager(ciceroneList: List<Cicerone<*>>) {

    private val navigatorHolders = ciceroneList

    /**
     * A null navigator removes the current navigator from every holder instead of setting one.
     */
    fun setNavigator(navigator: Navigator?) {
        if (navigator != null) navigatorHolders.forEach { holder ->
            holder.navigatorHolder.setNavigator(navigator)
        } else {
            navigatorHolders.forEach { holder ->
                holder.navigatorHolder.removeNavigator()
            }
        }
    }
}
