package all.me.core.ui.base.fragment

import all.me.core.ui.R
import all.me.core.ui.base.presenter.TabPresenterContract
import all.me.core.ui.widgets.MePager
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout

/**
 * An app bar over a MePager. The presenter keeps the selected tab and whether the app bar is
 * expanded, so both come back when the view is made again.
 */
abstract class AppBarTabsFragment<V : PagerHost, P : TabPresenterContract<V>> : PresenterFragment<V, P>(), PagerHost {

    /**
     * Null while there is nothing to page; setupPager then leaves the pager empty.
     */
    abstract val pager: MePager.PagerConfig?

    open fun getHeaderView(): View? = null

    open fun getLayoutHeight(): Int = getHeaderView()?.height ?: 0

    open fun onTabSelected(position: Int) {}

    open fun onOffsetChanged2(appBar: AppBarLayout, verticalOffset: Int) {}

    protected val appBarBehavior: AppBarLayout.Behavior?
        get() = (view?.findViewById<AppBarLayout>(R.id.appBar)?.layoutParams as? CoordinatorLayout.LayoutParams)
            ?.behavior as? AppBarLayout.Behavior

    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
        presenter.setTabsExpanded(verticalOffset == 0)
        onOffsetChanged2(appBar, verticalOffset)
    }

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            presenter.setTab(position)
            onTabSelected(position)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_app_bar_tabs

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppBarLayout>(R.id.appBar)?.let { appBar ->
            presenter.getTabsExpanded()?.let { appBar.setExpanded(it, false) }
            appBar.addOnOffsetChangedListener(offsetListener)
        }
        view.findViewById<MePager>(R.id.mePager)?.addOnPageChangeListener(pageListener)
        setupPager()
    }

    /**
     * Fills the pager from pager and selects the presenter's tab.
     */
    protected fun setupPager() {
        val config = pager ?: return
        val mePager = view?.findViewById<MePager>(R.id.mePager) ?: return
        mePager.setup(config, childFragmentManager)
        mePager.currentItem = presenter.getTab()
        onTabSelected(mePager.currentItem)
    }

    override fun onDestroyView() {
        view?.findViewById<AppBarLayout>(R.id.appBar)?.removeOnOffsetChangedListener(offsetListener)
        view?.findViewById<MePager>(R.id.mePager)?.removeOnPageChangeListener(pageListener)
        super.onDestroyView()
    }
}
