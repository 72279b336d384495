/*
 * Runs the home screen's four tabs, each a MenuContainerFragment placed in the same container
 * view. On construction it makes sure every tab fragment exists. A Replace for another tab hides
 * the visible tab and shows the requested one. A Replace for the tab already shown first returns
 * that tab to its root, and only if there was nothing to pop does it refresh the tab's list. Back
 * goes to the visible tab and exits through the presenter's router if the tab does not handle it.
 * No state is cached: the current tab is looked up in the fragment manager on each use.
 */
package aam.allabout.me.presentation.menu

import aam.allabout.me.presentation.ui.home.HomeContract
import aam.allabout.me.presentation.ui.home.MenuContainerFragment
import all.me.core.ui.base.fragment.FragmentController
import all.me.core.ui.base.list.ListCallbacks
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.allabout.me.R
import com.orhanobut.logger.Logger
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Replace

class HomeNavigator(
        private val mFragmentManager: FragmentManager,
        private val containerId: Int,
        private val presenter: HomeContract.HomePresenter
) : Navigator {
    /**
     * Only the shown MenuContainerFragment in the container that is not detached counts as the
     * current tab (every tab stays added, the others hidden); anything else gives null.
     */
    private val currentTab: MenuContainerFragment?
        get() = (mFragmentManager.fragments.firstOrNull { it.id == containerId && !it.isHidden } as? MenuContainerFragment)?.takeIf { !it.isDetached }

    /**
     * Yields null when no tab is visible.
     */
    fun getCurrentScreen(): String? = currentTab?.navigatorTag

    init {
        // Each tab container is added hidden, unless the fragment manager already holds it
        listOf("tag_screen_news", "tag_screen_hot", "tag_screen_notifications", "tag_screen_profile").forEach { key ->
            val tab: Fragment? = mFragmentManager.findFragmentByTag(key)
            // Both a missing tag and a tag held by a fragment of another type lead to a new tab
            // being added.
            if (tab !is MenuContainerFragment) {
                val tabFragment: Fragment = createTab(key)
                val screenTransaction: FragmentTransaction = mFragmentManager.beginTransaction()
                screenTransaction
                        .add(containerId, tabFragment, key)
                        .hide(tabFragment)
                        .commitNow()
            }
        }
    }

    private fun createTab(tag: String): MenuContainerFragment {
        return MenuContainerFragment.newInstance(tag)
    }

    override fun applyCommands(commands: Array<out Command>) {
        // Pending transactions are flushed first, so `currentTab` reflects every queued show/hide
        // before the commands run.
        mFragmentManager.executePendingTransactions()
        commands.forEach(this@HomeNavigator::dispatchCommand)
    }

    private fun dispatchCommand(command: Command) {
        // Command types other than Replace and Back are ignored.
        when (command) {
            is Replace -> doReplace(command)
            is Back -> doBack()
        }
    }

    private fun doReplace(command: Replace) {
        Logger.d("HomeNavigator.doReplace: screenKey=${command.screenKey}, param=${command.transitionData}")

        // Example: the visible tab is "tag_screen_news" and the command key is "tag_screen_hot",
        // so the news tab is hidden and the hot tab shown. If no tab is visible, every key counts
        // as new.
        if (isNewTab(command)) {
            Logger.d("HomeNavigator.doReplace: success")
            val screenTransaction: FragmentTransaction = mFragmentManager.beginTransaction()

            currentTab?.let {
                screenTransaction.hide(it)
            }

            val tab = mFragmentManager.findFragmentByTag(command.screenKey)

            // The show and the hide are committed together. If the tag is not found, the hide is
            // never committed either.
            if (tab != null) {
                screenTransaction
                        .show(tab)
                        .commitNow()
            } else {
                Logger.d("HomeNavigator.doReplace: fail - fragment is null!")
            }

            return
        }

        // The same tab was chosen again. Scroll/refresh is tried only when there was no back stack
        // to return from.
        if (!navigateToRoot() && !tryScrollToTop())
            Logger.d("HomeNavigator.doReplace: fail - no action completed")
    }

    private fun doBack() {
        val currentTab = currentTab

        if (currentTab != null) {
            // A false return means the tab had nothing left to pop.
            if (!currentTab.onBackPressed()) {
                Logger.d("HomeNavigator.doBack: cannot consume - exiting activity")
                presenter.router.exit()
            } else {
                Logger.d("HomeNavigator.doBack: consumed")
            }
        } else {
            Logger.e("HomeNavigator.doBack: fail - currentTab is null")
        }
    }

    private fun isNewTab(command: Replace): Boolean = command.screenKey != currentTab?.containerName

    private fun navigateToRoot(): Boolean {
        val currentTab = currentTab

        if (currentTab != null) {
            // Example: a count of 3 means screens were pushed above the root, so the tab returns
            // to its root and this returns true. A count of 1 returns false.
            if (currentTab.backStackCount > 1) {
                presenter.menuRouter.returnToRoot()
                Logger.d("HomeNavigator.doReplace: fail - navigating to root")
                return true
            }
        } else {
            Logger.e("HomeNavigator.navigateToRoot: fail - currentTab is null")
        }

        return false
    }

    private fun tryScrollToTop(): Boolean {
        val currentTab = currentTab

        if (currentTab != null) {
            // Looks at the fragment currently shown in the tab's inner menu container.
            var fragment: Fragment? = currentTab.childFragmentManager.findFragmentById(R.id.menu_container)

            // A FragmentController wraps another fragment: it shows progress, and then the wrapped
            // fragment is checked instead. Progress is shown even when the wrapped fragment turns
            // out not to be a list.
            if (fragment is FragmentController) {
                fragment.showProgress()
                fragment = fragment.fragment
            }

            // Only lists with load-more enabled are refreshed; any other fragment leaves this
            // returning false.
            if (fragment is ListCallbacks && fragment.isLoadMoreEnabled) {
                fragment.onRefresh()
                Logger.d("HomeNavigator.doReplace: fail - scrolling to top")
                return true
            }
        } else {
            Logger.e("HomeNavigator.tryScrollToTop: fail - currentTab is null")
        }

        return false
    }
}
