package aam.allabout.me.presentation.ui.fragments.activities

import aam.allabout.me.presentation.mvp.base.MvpViewFragment
import all.me.core.ui.widgets.MePager
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import all.me.core.ui.widgets.toolbar.ToolbarRightIconType
import android.view.View
import app.allabout.me.R
import kotlin.reflect.KClass

/**
 * The activity tab root (tag_screen_notifications): notifications and chats as two pages.
 */
class ActivitiesFragment : MvpViewFragment<ActivitiesContract.View, ActivitiesContract.Presenter>(),
        ActivitiesContract.View {

    override val presenterClass: KClass<ActivitiesContract.Presenter>
        get() = ActivitiesContract.Presenter::class

    private val tabs = ActivitiesPagerAdapter()

    override val pager: MePager.PagerConfig
        get() = tabs

    override fun shouldShowBottomNavigation(): Boolean? =
        true

    /**
     * The page shown now: 0 for the notifications, 1 for the chats.
     */
    fun currentPage(): Int {
        return view?.findViewById<MePager>(R.id.mePager)?.currentItem ?: 0
    }

    /**
     * False holds the pager on the page shown (the chat list is selecting chats).
     */
    fun setPagerEnabled(enabled: Boolean) {
        view?.findViewById<MePager>(R.id.mePager)?.pagingEnabled = enabled
    }

    override fun showCounters(notifications: Int, messages: Int) {
        tabs.counters = intArrayOf(notifications, messages)
        view?.findViewById<MePager>(R.id.mePager)?.refresh()
    }

    override fun getLayoutId(): Int = R.layout.fragment_activities

    /**
     * The new-message icon opens the people to write to (tag_screen_new_message).
     */
    override fun createToolbar(): ToolbarConfig? {
        return ToolbarConfig(view?.findViewById(R.id.toolbar), rightMenuDrawableRes = ToolbarRightIconType.ICON_NEW_MESSAGE)
    }

    override fun onToolbarItemSelected(itemId: Int) {
        if (itemId == R.id.toolbarRightMenuItem) presenter.screenRouter.openScreen("tag_screen_new_message", null)
        else super.onToolbarItemSelected(itemId)
    }

    override fun getHeaderView(): View? =
        null
}
