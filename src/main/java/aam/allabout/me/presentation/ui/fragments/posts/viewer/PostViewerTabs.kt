/*
 * Feeds a three-page pager for one post: comments, likes and connects. Each page is built from the
 * same OpenPostViewerParams. Tab labels join a localized title with counter text supplied by the
 * caller per index.
 */
package aam.allabout.me.presentation.ui.fragments.posts.viewer

import aam.allabout.me.presentation.mvp.base.MvpListFragment
import app.allabout.me.presentation.ui.fragments.comments.CommentsPageParams
import app.allabout.me.presentation.ui.fragments.posts.viewer.comments.PostCommentsExtra
import app.allabout.me.presentation.ui.fragments.posts.viewer.comments.PostCommentsFragment
import aam.allabout.me.presentation.ui.fragments.posts.viewer.connects.PostConnectsFragment
import aam.allabout.me.presentation.ui.fragments.posts.viewer.likes.PostLikesFragment
import all.me.core.locale.LocaleUtils
import all.me.app.ui.widgets.tabs.PagerTabAdapter
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.allabout.me.R

class PostViewerTabs(
        private val params: OpenPostViewerParams,
        private val counterTextGetter: (Int) -> String,
        private val mShowPostActions: Boolean) : PagerTabAdapter() {

    /**
     * Delegates to createPage, so every index above 1 yields a connects page.
     */
    override fun getItem(n: Int): Fragment = createPage(n)

    fun createPage(n: Int): MvpListFragment<*, *, *, *> = when (n) {
        // The comments page gets postId and highlighted directly. parentId, collection and
        // sourceId travel in PostCommentsExtra.
        0 -> PostCommentsFragment.newInstance(CommentsPageParams(params.postId, params.highlighted, mShowPostActions,
                PostCommentsExtra(params.parentId, params.collection, params.sourceId)))
        1 -> PostLikesFragment.newInstance(params, false, mShowPostActions)
        else -> PostConnectsFragment.newInstance(params, false, mShowPostActions)
    }

    override fun bindTab(n: Int, tab: View) {
        // No separator is added. For example, if the getter returns " (5)" for index 0, the tab
        // shows the comments title followed by " (5)".
        val text = getTabTitle(n) + counterTextGetter(n)
        (tab as TextView).text = text
    }

    /**
     * The else branch labels index 2 and above, which matches the connects page that createPage
     * returns for those indices.
     */
    override fun getTabTitle(n: Int) = when (n) {
        0 -> LocaleUtils.getString(R.string.general_comments)
        1 -> LocaleUtils.getString(R.string.post_tab_liked)
        else -> LocaleUtils.getString(R.string.post_tab_saved)
    }

    /**
     * A fixed count of 3 keeps the pager on indices 0 to 2, the ones the when branches cover.
     */
    override fun getCount(): Int = 3

    companion object
}
