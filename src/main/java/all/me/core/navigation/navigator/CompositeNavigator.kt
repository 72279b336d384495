/*
 * Runs commands with its own fragment manager and container but delegates building screens and
 * dialogs to a list of FragmentNavigators. createFragment and createDialog ask each navigator in
 * list order and return the first non-null result, so an earlier navigator wins when keys overlap.
 * An empty list or no match yields null.
 */
package all.me.core.navigation.navigator

import androidx.fragment.app.Fragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class CompositeNavigator(fragmentManager: FragmentManager, containerId: Int,
                         private val navigators: List<FragmentNavigator>) : FragmentNavigator(fragmentManager, containerId) {
    override val name: String = "CompositeNavigator"

    public override fun createFragment(screenKey: String, extra: Any?): Fragment? {
        navigators.forEach{ navigator ->
            val fragment = navigator.createFragment(screenKey, extra)
            if (fragment != null) {
                return fragment
            }
        }
        return null
    }

    override fun createDialog(tag: String, params: Any?): DialogFragment? {
        navigators.forEach{ navigator ->
            val dialog = navigator.createDialog(tag, params)
            if (dialog != null) {
                return dialog
            }
        }
        return null
    }
}
