/*
 * Carries a dialog tag and params for FragmentNavigator's createDialog, plus an optional target
 * fragment and request code set on the dialog.
 */
package all.me.core.navigation.command

import androidx.fragment.app.Fragment
import ru.terrakok.cicerone.commands.Command

data class ShowDialogCommand(val screenTag: String, val targetFragment: Fragment?, val requestCode: Int, val params: Any?) : Command {
    override fun toString() =
        "ShowDialog(screenTag=$screenTag, targetFragment=$targetFragment, requestCode=$requestCode, params=$params)"
}
