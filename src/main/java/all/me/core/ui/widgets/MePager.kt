/*
 * Lays out a TabLayout above a ViewPager whose fragment pages come from a PagerConfig, through an
 * inner FragmentStatePagerAdapter. setup stores the config, clears the page map, installs the
 * adapter, links the tab strip and then binds any custom tab views; refresh repeats the binding
 * after the adapter reports new data. The adapter records each fragment it instantiates in pages
 * by position and drops it on destroy, so currentFragment and fragments only see pages the adapter
 * currently holds. pagingEnabled gates the pager's touch handling and the enabled state of the tab
 * views, and bindTabs reapplies it to newly built tabs.
 */
package all.me.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter as ViewPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

/**
 * A tab strip over a ViewPager of fragments; a PagerConfig tells the pages and how their tabs look.
 */
class MePager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface PagerConfig {
        fun getItem(position: Int): Fragment

        fun getCount(): Int

        fun getPageTitle(position: Int): String

        /**
         * 0 keeps the tab strip's own text tab.
         */
        fun getTabLayoutId(position: Int): Int = 0

        /**
         * Called from bindTabs only for tabs that have a custom view, i.e. whose getTabLayoutId
         * was not 0.
         */
        fun bindTab(position: Int, tab: View) {}

        /**
         * Runs for every custom tab after each bind and on every selection or unselection.
         */
        fun updateTabStyle(position: Int, tab: View) {}

        /**
         * Called each time the pager instantiates a position, after the fragment is stored in
         * pages, so it can run again for a page that was destroyed and made anew.
         */
        fun onFragmentReady(fragment: Fragment) {}
    }

    abstract class PagerAdapter : PagerConfig

    /**
     * Created in code, so the tab strip is styled by the TabLayout defaults.
     */
    private val tabLayout = TabLayout(context)

    /**
     * False holds the pager on its page: no swipe and no tab taps reach the other pages.
     */
    var pagingEnabled = true
        set(value) {
            field = value
            // The first child of the TabLayout holds one view per tab; when it is absent, only the
            // field changes here, and bindTabs applies the value later by assigning it again.
            val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return
            for (i in 0 until strip.childCount) strip.getChildAt(i).isEnabled = value
        }

    /**
     * Returning false from both touch methods while paging is off lets swipes pass through without
     * scrolling; setting currentItem still changes the page.
     */
    private val viewPager = object : ViewPager(context) {
        override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onInterceptTouchEvent(ev)

        override fun onTouchEvent(ev: MotionEvent): Boolean = pagingEnabled && super.onTouchEvent(ev)
    }
    /**
     * Position to live fragment, filled by instantiateItem and emptied by destroyItem;
     * LinkedHashMap keeps creation order, so fragments lists pages in the order they were made,
     * not by position.
     */
    private val pages = LinkedHashMap<Int, Fragment>()
    /**
     * Null until setup and after adapter is set to null; bindTabs and updateTabStyles do nothing
     * while it is null.
     */
    private var config: PagerConfig? = null

    init {
        orientation = VERTICAL
        // The pages stay in the fragment manager while the screen's view is rebuilt (back to it), so
        // a pager with the same layout id keeps its page container id.
        viewPager.id = if (id == View.NO_ID) View.generateViewId() else pageContainerIds.getOrPut(id) { View.generateViewId() }
        addView(tabLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1 gives the pager all the height left below the tabs.
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        // Both selection and unselection restyle every custom tab, so each config sees the new
        // selected state.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = updateTabStyles()
            override fun onTabUnselected(tab: TabLayout.Tab) = updateTabStyles()
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * Setting null drops the pages and the tabs.
     */
    var adapter: ViewPagerAdapter?
        get() = viewPager.adapter
        set(value) {
            // A non-null adapter set here only replaces the pager's adapter; the config, pages and
            // tab binding stay as they were.
            if (value == null) {
                config = null
                pages.clear()
            }
            viewPager.adapter = value
        }

    var currentItem: Int
        get() = viewPager.currentItem
        set(value) {
            viewPager.currentItem = value
        }

    /**
     * Null while the current position has no instantiated page.
     */
    val currentFragment: Fragment?
        get() = pages[viewPager.currentItem]

    /**
     * The pages made so far, null before the first setup.
     */
    val fragments: List<Fragment>?
        get() = if (config == null) null else pages.values.toList()

    /**
     * The config must be stored before bindTabs, which reads it; setupWithViewPager makes one tab
     * per page titled by getPageTitle, and bindTabs then inflates the custom views.
     */
    fun setup(config: PagerConfig, fragmentManager: FragmentManager) {
        this.config = config
        pages.clear()
        viewPager.adapter = ConfigAdapter(config, fragmentManager)
        tabLayout.setupWithViewPager(viewPager)
        bindTabs()
    }

    /**
     * Re-reads the page count and titles and binds the tabs again.
     */
    fun refresh() {
        // The tab strip rebuilds its tabs from the adapter, and new tabs start without custom
        // views, so bindTabs inflates them again.
        viewPager.adapter?.notifyDataSetChanged()
        bindTabs()
    }

    fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager.addOnPageChangeListener(listener)
    }

    fun removeOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager.removeOnPageChangeListener(listener)
    }

    /**
     * A layout is inflated only for a tab without a custom view, so repeated calls reuse existing
     * views and only bind them again.
     */
    private fun bindTabs() {
        val config = config ?: return
        for (position in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(position) ?: continue
            val layoutId = config.getTabLayoutId(position)
            if (layoutId != 0 && tab.customView == null) {
                tab.customView = LayoutInflater.from(context).inflate(layoutId, tabLayout, false)
            }
            tab.customView?.let { config.bindTab(position, it) }
        }
        updateTabStyles()
        // Assigning the property runs its setter, which enables or disables the tab views just
        // built.
        pagingEnabled = pagingEnabled
    }

    private fun updateTabStyles() {
        val config = config ?: return
        for (position in 0 until tabLayout.tabCount) {
            tabLayout.getTabAt(position)?.customView?.let { config.updateTabStyle(position, it) }
        }
    }

    private companion object {
        /**
         * Shared by every MePager in the process: the MePager's own id maps to the id given to its
         * inner pager, one entry per distinct id.
         */
        val pageContainerIds = HashMap<Int, Int>()
    }

    private inner class ConfigAdapter(private val config: PagerConfig, fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment = config.getItem(position)

        override fun getCount(): Int = config.getCount()

        override fun getPageTitle(position: Int): CharSequence = config.getPageTitle(position)

        /**
         * The fragment is stored before onFragmentReady, so pages and fragments already include it
         * when the callback runs.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            pages[position] = fragment
            config.onFragmentReady(fragment)
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // Removed before super tears the page down, so pages never holds a destroyed page.
            pages.remove(position)
            super.destroyItem(container, position, item)
        }
    }
}
