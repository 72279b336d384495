package all.me.core.navigation.command

import d.a.a.b.c_2

/**
 * Handled by FragmentNavigator.addModal; extra is passed unchanged to fragment creation.
 */
data class AddModalCommand(val screenKey: String, val extra: Any?) : c_2 {
    override fun toString() = "AddModal(screenKey=$screenKey, extra=$extra)"
}
