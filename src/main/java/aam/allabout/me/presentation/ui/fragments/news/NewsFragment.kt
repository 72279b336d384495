/*
 * Hosts the two-page news pager and wires up its list-layout toggle and toolbar search button.
 * When the view is created, the toggle starts from the value the presenter has stored. Each toggle
 * change is persisted through the presenter and is also pushed to the page currently shown, so
 * that list switches layout straight away. The screen has no toolbar config and no header view.
 */
package aam.allabout.me.presentation.ui.fragments.news

import aam.allabout.me.presentation.mvp.base.MvpViewFragment
import aam.allabout.me.presentation.ui.fragments.news.NewsContract.NewsPresenter
import aam.allabout.me.presentation.ui.fragments.news.NewsContract.NewsView
import app.allabout.me.presentation.ui.fragments.posts.PostsView
import all.me.app.ui.widgets.MeListToggle
import all.me.core.ui.widgets.MePager
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import app.allabout.me.R
import android.os.Bundle
import android.view.View
import org.jetbrains.anko.find
import kotlin.reflect.KClass

class NewsFragment : MvpViewFragment<NewsView, NewsPresenter>(), NewsView {
    override val presenterClass: KClass<NewsPresenter> = NewsPresenter::class

    /**
     * The getter builds a new NewsPagerAdapter on every read rather than caching one.
     */
    override val pager: MePager.PagerConfig get() = createPagerAdapter()

    override fun shouldShowBottomNavigation(): Boolean = true

    fun createPagerAdapter(): NewsPagerAdapter = NewsPagerAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.find<MeListToggle>(R.id.meListToggle).apply {
            // The stored tab value is used as the toggle's layout manager type, so 0 is the
            // starting layout when nothing is stored.
            layoutManagerType = presenter.getCurrentTab()

            // Only the current page is updated directly, and a page that is not a PostsView is
            // skipped by the safe cast.
            changeListener = { tab ->
                presenter.setCurrentTab(tab)
                (view.find<MePager>(R.id.mePager).currentFragment as? PostsView)?.setLayoutManagerType(tab)
            }
        }

        view.find<View>(R.id.toolbarHomeItem).setOnClickListener {
            // Opens the screen named "tag_screen_search" with an empty second argument.
            presenter.screenRouter.navigateTo("tag_screen_search", "")
        }
    }

    override fun createToolbar(): ToolbarConfig? = null

    override fun getLayoutId() = R.layout.fragment_toolbar_tabs

    override fun getHeaderView(): View? = null
}
