/*
 * Hosts one tab's nested fragment stack in R.id.menu_container, keyed by the container name passed
 * in arguments. A CompositeNavigator built on childFragmentManager is created in onCreate. It is
 * attached to the presenter's navigator manager when the view is created, when the tab resumes
 * while visible, or when it is shown, and detached on pause, so a hidden or paused tab does not
 * keep the navigator. The root screen is opened only for an empty container. Back presses pop this
 * child stack until one entry is left, and then the host handles them.
 */
package aam.allabout.me.presentation.ui.home

import aam.allabout.me.presentation.mvp.base.BaseMvpFragment
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.MagazineTabsFragment
import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.MagazinePostsFragment
import all.me.app.utils.PrefUtils
import all.me.core.navigation.BackPressHandler
import all.me.core.navigation.navigator.CompositeNavigator
import all.me.core.navigation.navigator.FragmentNavigator
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.allabout.me.R
import org.jetbrains.anko.support.v4.withArguments
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KClass

class MenuContainerFragment : BaseMvpFragment<MenuContainerContract.View, MenuContainerContract.Presenter>(),
    MenuContainerContract.View, BackPressHandler {

    override val presenterClass: KClass<MenuContainerContract.Presenter> = MenuContainerContract.Presenter::class

    companion object Companion {

        /**
         * The name is read back by containerName, which throws if the fragment was created without
         * these arguments.
         */
        fun newInstance(containerName: String): MenuContainerFragment {
            return MenuContainerFragment().withArguments("arg_container_name" to containerName)
        }
    }

    lateinit var navigator: FragmentNavigator

    val navigatorTag: String
        get() = navigator.name

    /**
     * Only the "tag_screen_profile" container passes the stored profile id to its root screen;
     * every other container gets null.
     */
    private val profileId: String?
        get() = if (containerName == "tag_screen_profile") PrefUtils.getProfileId() else null

    val backStackCount: Int
        get() = childFragmentManager.backStackEntryCount

    override fun getScreenName() = "MenuContainerFragment:$containerName"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because the lateinit field is read in onViewCreated, onResume and navigatorTag,
        // which would throw before this runs.
        navigator = get<CompositeNavigator> {
            parametersOf(childFragmentManager, R.id.menu_container)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.cicerone.setNavigator(navigator)
        // After recreation the child manager restores its fragments itself, so the root screen is
        // opened only when the container is still empty; otherwise it would be stacked twice.
        if (childFragmentManager.findFragmentById(R.id.menu_container) == null) {
            presenter.router.openRootScreen(containerName, profileId)
        }
    }

    override fun onResume() {
        super.onResume()
        // A hidden tab still resumes with its host, so the check keeps it from taking the
        // navigator away from the tab that is shown.
        if (!isHidden) presenter.cicerone.setNavigator(navigator)
    }

    // Tabs are hidden and shown, never paused: the tab shown takes the screens opened from now on.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) presenter.cicerone.setNavigator(navigator)
    }

    override fun onPause() {
        // Cleared before the base pause runs, so no navigator of this tab stays attached while it
        // is paused.
        presenter.cicerone.setNavigator(null)
        super.onPause()
    }

    override fun onBackPressed(): Boolean {
        val backStackDepth: Int = backStackCount
        // With 0 or 1 entries, for example only the root screen, false hands the back press to the
        // caller.
        if (backStackDepth <= 1) {
            return false
        }
        val fragment = childFragmentManager.findFragmentById(R.id.menu_container)
        // The top fragment gets the first chance; if it consumes the press, nothing is popped.
        if (fragment is BackPressHandler && fragment.onBackPressed()) return true
        childFragmentManager.popBackStack()
        return true
    }

    /**
     * True only when a MagazineTabsFragment is in this stack, it holds a MagazinePostsFragment
     * child, and that child's publishMagazineClick returns true.
     */
    override fun canHandleBack(): Boolean {
        val tabsFragment: MagazineTabsFragment? =
            childFragmentManager.fragments.filterIsInstance(MagazineTabsFragment::class.java).firstOrNull()
        if (tabsFragment != null) { // innerTabs opened
            val postsFragment: MagazinePostsFragment? =
                tabsFragment.childFragmentManager?.fragments?.filterIsInstance(MagazinePostsFragment::class.java)?.firstOrNull()
            if (postsFragment != null) { // posts fragment opened
                return postsFragment.publishMagazineClick()
            }
        }
        return false
    }

    fun popCreatePostScreen() {
        // Scans from the bottom entry upward. The first entry named "tag_screen_create_post" is
        // popped together with every entry above it. With no match, the stack is left unchanged.
        for (i in 0 until childFragmentManager.backStackEntryCount) {
            val backStackEntry = childFragmentManager.getBackStackEntryAt(i)
            val name = backStackEntry.name
            if ("tag_screen_create_post" == name) {
                childFragmentManager.popBackStack(backStackEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                break
            }
        }
    }

    val containerName: String
        get() = arguments!!.get("arg_container_name") as String

    override fun getLayoutId(): Int = R.layout.fragment_menu_container

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
