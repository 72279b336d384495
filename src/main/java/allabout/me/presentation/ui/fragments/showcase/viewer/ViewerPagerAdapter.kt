/*
 * Supplies the two pages of the product viewer. Position 0 is the comments list, and every other
 * position is the likes list. Both are built from the productId in ViewerParams. The readOnly flag
 * turns comments off and hides posts on the likes page. Each tab label joins a localized title
 * with text from counterTextGetter.
 */
package allabout.me.presentation.ui.fragments.showcase.viewer

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import app.allabout.me.presentation.ui.fragments.comments.CommentsPageParams
import aam.allabout.me.presentation.ui.fragments.showcase.viewer.likes.ProductLikesFragment
import aam.allabout.me.presentation.ui.fragments.showcase.viewer.comments.ProductCommentsFragment
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.ListView
import all.me.core.ui.base.list.adapter.BaseViewHolderFactory
import all.me.app.ui.widgets.tabs.PagerTabAdapter
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.allabout.me.R

class ViewerPagerAdapter(
        private val params: ViewerParams,
        private val counterTextGetter : (Int) -> String,
        private val readOnly : Boolean
) : PagerTabAdapter() {

    /**
     * Delegates to createPage, which builds a new fragment instance on every call.
     */
    override fun getItem(position: Int): Fragment = createPage(position)

    fun createPage(position: Int): MvpListFragment<out ListView, *, *, out BaseViewHolderFactory> {
        return when(position) {
            // allowComments is the inverse of readOnly, and showLiked is passed through from
            // params.
            0 -> ProductCommentsFragment.Factory.newInstance(CommentsPageParams(params.productId, params.showLiked, allowComments = !readOnly))
            else -> ProductLikesFragment.Factory.newInstance(params.productId, false, shouldHidePosts = readOnly)
        }
    }

    override fun bindTab(position: Int, tab: View) {
        (tab as TextView).text = "${getTabTitle(position)}${counterTextGetter(position)}"
    }

    override fun getTabTitle(position: Int) =
        when(position) {
            0 -> LocaleUtils.getString(R.string.general_comments)
            else -> LocaleUtils.getString(R.string.post_tab_liked)
        }

    /**
     * Two pages, matching the 0 and else branches in createPage and getTabTitle.
     */
    override fun getCount() = 2
}
