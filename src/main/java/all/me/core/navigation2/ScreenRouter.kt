package all.me.core.navigation2

import all.me.core.navigation.command.AddModalCommand
import all.me.core.navigation.command.BackStepCommand
import all.me.core.navigation.command.BackToRootCommand
import all.me.core.navigation.command.BackToScreenCommand
import all.me.core.navigation.command.ShowDialogCommand
import androidx.fragment.app.Fragment
import d.a.a.f

/**
 * Each method only builds one navigation command from its arguments and passes it to a; none of
 * them touches fragments itself.
 */
abstract class ScreenRouter : f() {
    fun addModal(screenKey: String, data: Any?) = a(AddModalCommand(screenKey, data))
    fun backStep(count: Int) = a(BackStepCommand(count))
    fun backToRoot() = a(BackToRootCommand())
    fun backToScreen(screen: String, onlyFromStart: Boolean = false) = a(BackToScreenCommand(screen, onlyFromStart))
    fun showDialog(screenTag: String, targetFragment: Fragment?, requestCode: Int, data: Any?) = a(ShowDialogCommand(screenTag, targetFragment, requestCode, data))
}
