package all.me.core.navigation.navigator

import all.me.core.navigation.NavigationLifecycle
import all.me.core.navigation.command.AddModalCommand
import all.me.core.navigation.command.BackStepCommand
import all.me.core.navigation.command.BackToRootCommand
import all.me.core.navigation.command.BackToScreenCommand
import all.me.core.navigation.command.ShowDialogCommand
import androidx.fragment.app.h
import com.orhanobut.logger.Logger
import d.a.a.a.a_2
import d.a.a.b.c_2

/**
 * Back, modal and dialog commands are handled here; anything else goes to the superclass.
 */
abstract class FragmentNavigator(fragmentManager: h, containerId: Int) : a_2(fragmentManager, containerId) {

    override fun a() {
    }

    abstract val name: String

    override fun a(command: c_2) {
        when (command) {
            is AddModalCommand -> addModal(command)

            is BackStepCommand -> backBy(command)

            is BackToRootCommand -> backToRoot()

            is BackToScreenCommand -> backToScreen(command)

            is ShowDialogCommand -> showDialog(command)
            else -> super.a(command)
        }
    }

    override fun a(screenKey: String?) {
    }

    private fun addModal(command: AddModalCommand) {
        // A fragment already under this tag that implements NavigationLifecycle is released
        // instead of re-added; one without it is added again.
        val fragmentByTag = c.a(command.screenKey)
        if (fragmentByTag != null) {
            if (fragmentByTag is NavigationLifecycle) {
                fragmentByTag.release()
                return
            }
        }

        val fragment = a(command.screenKey, command.extra)

        // A null fragment is only logged; nothing is added.
        if (fragment == null) {
            Logger.e("$name.doAddModal created fragment is null! command=$command")
        }
        else {
            c.a().a(d, fragment, command.screenKey)
                .a(command.screenKey)
                .d()
            e_3.a(command.screenKey)
        }
    }

    private fun backBy(command: BackStepCommand) {
        Logger.d("$name.doBackBy: stepCount=${command.stepCount}")

        // Example: with e_3.b() at 5 and stepCount 2, the target is 5 - 1 - 2 = 2; stepCount 10
        // clamps to 0.
        var targetPosition =
            e_3.b() -
                1 -
                command.stepCount
        if (targetPosition < 0) {
            targetPosition = 0
        }

        val entry =
            c.b(targetPosition)
        val id = entry.a()
        // trim the local stack down to the target entry before popping the fragment back stack
        while (true) {
            // Stops at targetPosition + 1, so the target entry itself stays.
            if (e_3.b() ==
                    targetPosition + 1) break
            e_3.e()
        }
        // Flag 0 keeps the target entry, unlike inclusive 1 in backToScreen.
        c.a(
            id,
            0
        )
    }

    private fun backToRoot() {
        Logger.d("$name.doBackToRoot")

        // With one entry or none there is nothing above the root, and c.b(0) is never reached.
        if (e_3.b() <= 1) {
            return
        }

        val entry =
            c.b(0)
        val id =
            entry.a()
        while (true) {
            if (e_3.b() == 1) break
            e_3.e()
        }
        c.a(
            id,
            0
        )
    }

    private fun backToScreen(command: BackToScreenCommand) {
        Logger.d("$name.doBackToScreen: screen=${command.screen}")
        // -1 means no match, and the command is then dropped without popping.
        var found =
            -1
        var entry: h.a_2? = null
        val backStackCount =
            e_3.b()
        // the last matching entry wins
        for (i in 0 until backStackCount) {
            val fragmentEntry =
                c.b(i)
            if (fragmentEntry.j() == command.screen) {
                found =
                    i
                entry =
                    fragmentEntry
            }
        }
        if (found < 0 || entry == null)
            return

        while (true) {
            if (e_3.b() ==
                    found + 1) break
            e_3.e()
        }
        // flag 1 also pops the matched entry itself
        c.b(
            entry.a(),
            if (command.inclusive) 1 else 0
        )
    }

    private fun showDialog(command: ShowDialogCommand) {
        Logger.d("$name.doShowDialog")
        // If createDialog returns null, the command is dropped silently.
        createDialog(command.screenTag, command.params)?.let { dialog ->
            if (command.targetFragment != null) {
                dialog.setTargetFragment(command.targetFragment, command.requestCode)
            }

            val transaction =
                c.a()
                    .a(command.screenTag)
            dialog.show(transaction, command.screenTag)
        }
    }

    /**
     * By default there are no dialogs; subclasses override this to map tags to dialogs.
     */
    open fun createDialog(tag: String, params: Any?): androidx.fragment.app.c_2? {
        return null
    }
}
