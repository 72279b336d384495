/*
 * Shows the hot screen as a tabbed pager with a feed tab and a magazines tab, plus a list-layout
 * toggle and a search button in the toolbar. Once the base view is created, the toggle is set from
 * the presenter's stored layout type. Each toggle change is saved through the presenter and then
 * applied to the currently shown page if that page is a PostsView. Selecting a tab shows the
 * toggle only on the first tab.
 */
package aam.allabout.me.presentation.ui.fragments.hot

import aam.allabout.me.presentation.mvp.base.MvpViewFragment
import app.allabout.me.presentation.ui.fragments.posts.PostsView
import all.me.app.ui.widgets.MeListToggle
import all.me.core.ui.extensions.hide
import all.me.core.ui.extensions.show
import all.me.core.ui.widgets.MePager
import all.me.core.ui.widgets.toolbar.ToolbarConfig
import android.os.Bundle
import android.view.View
import app.allabout.me.R
import kotlin.reflect.KClass

class HotFragment : MvpViewFragment<HotContract.HotView, HotContract.HotPresenter>(),
        HotContract.HotView {

    override val presenterClass: KClass<HotContract.HotPresenter>
        get() = HotContract.HotPresenter::class

    override fun shouldShowBottomNavigation(): Boolean? =
        true

    /**
     * Each read of this property builds a new adapter instead of reusing one.
     */
    override val pager: MePager.PagerConfig
        get() = createPagerAdapter()

    fun createPagerAdapter(): HotPagerAdapter {
        return HotPagerAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toggle is looked up in the inflated layout, so this must run after
        // super.onViewCreated.
        listToggle().layoutManagerType = presenter.getLayoutType()
        // Only the page shown at the moment of the change is updated directly; the saved value is
        // what the presenter reports later.
        listToggle().changeListener =
                { layoutType ->
                    presenter.setLayoutType(layoutType)
                    val pager = view.findViewById<MePager>(R.id.mePager)
                    val currentFragment = pager.currentFragment
                    (currentFragment as? PostsView)?.setLayoutManagerType(layoutType)
                }
        view.findViewById<View>(R.id.toolbarHomeItem).setOnClickListener {
            presenter.screenRouter.navigateTo("tag_screen_search", "")
        }
    }

    /**
     * Position 0 is the feed tab from HotPagerAdapter, the only tab where the layout toggle is
     * shown.
     */
    override fun onTabSelected(position: Int) {
        if (position == 0) {
            listToggle().show()
        } else {
            listToggle().hide()
        }
    }

    /**
     * The view is looked up on each call, and the not-null assertion throws whenever the fragment
     * has no view.
     */
    private fun listToggle(): MeListToggle {
        return view!!.findViewById(R.id.meListToggle)
    }

    override fun createToolbar(): ToolbarConfig? {
        return null
    }

    override fun getHeaderView(): View? =
        null

    override fun getLayoutId(): Int {
        return R.layout.fragment_toolbar_tabs
    }
}
