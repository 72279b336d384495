package aam.allabout.me.presentation.navigation.navigator

import aam.allabout.me.presentation.navigation.menu.MenuFragmentNavigator
import all.me.core.navigation.navigator.FragmentNavigator
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Navigator of an activity outside the home shell: opens the app's screens, as the menu maps their
 * tags, in one container; [onStackEmpty] runs when back leaves no screen.
 */
open class AppNavigator(fragmentManager: FragmentManager, containerId: Int) : FragmentNavigator(fragmentManager, containerId) {
    private val screens = MenuFragmentNavigator(fragmentManager, containerId)
    override val name: String = "AppNavigator"

    /** The screen tags on the back stack, oldest first. */
    protected val screenStack: List<String> get() = localStackCopy

    override fun createFragment(screenKey: String, data: Any?): Fragment? = screens.createFragment(screenKey, data)

    override fun createDialog(tag: String, params: Any?): DialogFragment? = screens.createDialog(tag, params)

    override fun exit() = onStackEmpty()

    open fun onStackEmpty() {
    }
}
