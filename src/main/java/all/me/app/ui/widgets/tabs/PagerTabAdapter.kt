/*
 * Base pager config that gets tab titles from one abstract method and renders each tab as a text
 * view in the shared toolbar tab layout.
 */
package all.me.app.ui.widgets.tabs

import all.me.app.ui.AppResources
import all.me.core.ui.widgets.MePager
import all.me.core.utils.ResourceUtils
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

abstract class PagerTabAdapter : MePager.PagerConfig {
    abstract fun getTabTitle(position: Int): String

    override fun getPageTitle(position: Int): String = getTabTitle(position)

    override fun getTabLayoutId(position: Int): Int = AppResources.Layouts.frame_toolbar_tab

    override fun bindTab(position: Int, tab: View) {
        // The cast throws ClassCastException if the root of the tab layout is not a TextView.
        tab as TextView
        tab.text = getTabTitle(position)
    }

    override fun updateTabStyle(position: Int, tab: View) {
        tab as TextView
        // Selected tabs use the medium font, and all other tabs use the regular one.
        val font = if (tab.isSelected) AppResources.Fonts.font_medium else AppResources.Fonts.font_regular
        tab.setTypeface(ResourceUtils.getFont(font), Typeface.NORMAL)
    }

    override fun onFragmentReady(fragment: Fragment) {
    }
}
