/*
 * Extends Cicerone's SupportFragmentNavigator with modal adds, multi-step back, back to root, back
 * to a named screen and dialogs, and hands every other command to the base class. Each back
 * handler trims the base class's localStackCopy of screen keys first and then pops the fragment
 * manager to the matching entry id, so the copy's positions serve as back stack indices.
 * Subclasses build fragments through createFragment and may build dialogs by overriding
 * createDialog.
 */
package all.me.core.navigation.navigator

import all.me.core.navigation.NavigationLifecycle
import all.me.core.navigation.command.AddModalCommand
import all.me.core.navigation.command.BackStepCommand
import all.me.core.navigation.command.BackToRootCommand
import all.me.core.navigation.command.BackToScreenCommand
import all.me.core.navigation.command.ShowDialogCommand
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.orhanobut.logger.Logger
import ru.terrakok.cicerone.android.SupportFragmentNavigator
import ru.terrakok.cicerone.commands.Command

abstract class FragmentNavigator(fragmentManager: FragmentManager, containerId: Int) : SupportFragmentNavigator(fragmentManager, containerId) {

    /**
     * Left empty, so exit reached through the base class's handling has no effect here.
     */
    override fun exit() {
    }

    abstract val name: String

    public abstract override fun createFragment(screenKey: String, data: Any?): Fragment?

    override fun applyCommand(command: Command) {
        when (command) {
            is AddModalCommand -> addModal(command)

            is BackStepCommand -> backBy(command)

            is BackToRootCommand -> backToRoot()

            is BackToScreenCommand -> backToScreen(command)

            is ShowDialogCommand -> showDialog(command)
            else -> super.applyCommand(command)
        }
    }

    /**
     * Left empty, so system message commands show nothing.
     */
    override fun showSystemMessage(screenKey: String?) {
    }

    private fun addModal(command: AddModalCommand) {
        // A fragment already under this tag that implements NavigationLifecycle gets release()
        // instead of a second copy; a tagged fragment without that interface falls through and
        // another one is added.
        val fragmentByTag = fragmentManager.findFragmentByTag(command.screenKey)
        if (fragmentByTag != null) {
            if (fragmentByTag is NavigationLifecycle) {
                fragmentByTag.release()
                return
            }
        }

        val fragment = createFragment(command.screenKey, command.extra)

        if (fragment == null) {
            Logger.e("$name.doAddModal created fragment is null! command=$command")
        }
        else {
            // The screen key is both the fragment tag and the back stack entry name, which
            // addModal's lookup and backToScreen's name match depend on.
            fragmentManager.beginTransaction().add(containerId, fragment, command.screenKey)
                .addToBackStack(command.screenKey)
                .commit()
            localStackCopy.add(command.screenKey)
        }
    }

    private fun backBy(command: BackStepCommand) {
        Logger.d("$name.doBackBy: stepCount=${command.stepCount}")

        // An empty copy has no entry to pop to.
        if (localStackCopy.isEmpty()) {
            return
        }
        // Example: with localStackCopy.size at 5 and stepCount 2, the target is 5 - 1 - 2 = 2; stepCount 10
        // clamps to 0.
        var targetPosition =
            localStackCopy.size -
                1 -
                command.stepCount
        if (targetPosition < 0) {
            targetPosition = 0
        }

        // The copy's position is read as a fragment back stack index, so the two must stay in
        // step.
        val entry =
            fragmentManager.getBackStackEntryAt(targetPosition)
        val id = entry.id
        // trim the local stack down to the target entry before popping the fragment back stack
        while (true) {
            // With target 2 the copy shrinks to 3 keys, keeping the target entry itself.
            if (localStackCopy.size ==
                    targetPosition + 1) break
            localStackCopy.removeLast()
        }
        // Flag 0 keeps the target entry on top; this pop is queued rather than run at once, unlike
        // backToScreen's.
        fragmentManager.popBackStack(
            id,
            0
        )
    }

    private fun backToRoot() {
        Logger.d("$name.doBackToRoot")

        // With one entry or none there is nothing above the root, and getBackStackEntryAt(0) is never reached.
        if (localStackCopy.size <= 1) {
            return
        }

        // Entry 0 is the root, and flag 0 keeps it while popping everything above, matching the
        // copy trimmed to one key.
        val entry =
            fragmentManager.getBackStackEntryAt(0)
        val id =
            entry.id
        while (true) {
            if (localStackCopy.size == 1) break
            localStackCopy.removeLast()
        }
        fragmentManager.popBackStack(
            id,
            0
        )
    }

    private fun backToScreen(command: BackToScreenCommand) {
        Logger.d("$name.doBackToScreen: screen=${command.screen}")
        // found stays -1 when no name matches, and the method then returns with nothing changed.
        var found =
            -1
        var entry: FragmentManager.BackStackEntry? = null
        // Only as many fragment entries as the copy holds are scanned.
        val backStackCount =
            localStackCopy.size
        // the last matching entry wins
        for (i in 0 until backStackCount) {
            val fragmentEntry =
                fragmentManager.getBackStackEntryAt(i)
            if (fragmentEntry.name == command.screen) {
                found =
                    i
                entry =
                    fragmentEntry
            }
        }
        if (found < 0 || entry == null)
            return

        while (true) {
            // Example: a match at index 2 leaves 3 keys when not inclusive and 2 when inclusive,
            // matching the stack after the pop.
            if (localStackCopy.size ==
                    found + (if (command.inclusive) 0 else 1)) break
            localStackCopy.removeLast()
        }
        // flag 1 also pops the matched entry itself
        fragmentManager.popBackStackImmediate(
            entry.id,
            if (command.inclusive) 1 else 0
        )
    }

    private fun showDialog(command: ShowDialogCommand) {
        Logger.d("$name.doShowDialog")
        // A null result from createDialog drops the command without any change.
        createDialog(command.screenTag, command.params)?.let { dialog ->
            if (command.targetFragment != null) {
                dialog.setTargetFragment(command.targetFragment, command.requestCode)
            }

            // The dialog gets its own back stack entry named screenTag, while localStackCopy is
            // left as it is.
            val transaction =
                fragmentManager.beginTransaction()
                    .addToBackStack(command.screenTag)
            dialog.show(transaction, command.screenTag)
        }
    }

    /**
     * Returns null by default, so dialog commands do nothing unless a subclass such as
     * CompositeNavigator overrides it.
     */
    open fun createDialog(tag: String, params: Any?): DialogFragment? {
        return null
    }
}
