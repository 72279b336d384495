/*
 * Holds a screen key and optional extra for FragmentNavigator's modal add.
 */
package all.me.core.navigation.command

import ru.terrakok.cicerone.commands.Command

data class AddModalCommand(val screenKey: String, val extra: Any?) : Command {
    override fun toString() = "AddModal(screenKey=$screenKey, extra=$extra)"
}
