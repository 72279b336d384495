/*
 * Adds named shortcuts on top of a Cicerone Router, one for each kind of navigation move the app
 * uses.
 */
package all.me.core.navigation

import all.me.core.navigation.command.AddModalCommand
import all.me.core.navigation.command.BackStepCommand
import all.me.core.navigation.command.BackToRootCommand
import all.me.core.navigation.command.BackToScreenCommand
import all.me.core.navigation.command.ShowDialogCommand
import androidx.fragment.app.Fragment
import ru.terrakok.cicerone.Router

/**
 * Each method only builds one navigation command from its arguments and passes it to executeCommands; none of
 * them touches fragments itself.
 */
abstract class ScreenRouter : Router() {
    fun addModal(screenKey: String, data: Any?) = executeCommands(AddModalCommand(screenKey, data))
    /**
     * count is passed through as is; what it removes is decided by whatever runs BackStepCommand.
     */
    fun backStep(count: Int) = executeCommands(BackStepCommand(count))
    fun backToRoot() = executeCommands(BackToRootCommand())
    fun backToScreen(screen: String, onlyFromStart: Boolean = false) = executeCommands(BackToScreenCommand(screen, onlyFromStart))
    /**
     * Unlike the others, this goes through Router.navigateTo with the data rather than through a
     * custom command.
     */
    fun openScreen(screenTag: String, data: Any?) = navigateTo(screenTag, data)
    fun showDialog(screenTag: String, targetFragment: Fragment?, requestCode: Int, data: Any?) = executeCommands(ShowDialogCommand(screenTag, targetFragment, requestCode, data))
}
