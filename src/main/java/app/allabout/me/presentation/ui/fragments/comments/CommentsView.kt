/*
 * Screen operations the comments presenter drives, every one marked for the UI thread.
 */
package app.allabout.me.presentation.ui.fragments.comments

import all.me.app.ui.widgets.edittext.EditingData
import all.me.core.ui.base.list.ListView
import androidx.annotation.UiThread
import io.reactivex.Observable

interface CommentsView : ListView {

    /**
     * BaseCommentsPresenter treats every emission as a request to post a comment, whatever the
     * emitted value is.
     */
    @UiThread
    fun getUiChanges(): Observable<Any>

    @UiThread
    fun getEditingData(): EditingData

    @UiThread
    fun clearEditor()

    @UiThread
    fun hideEmptyState()

    @UiThread
    fun setCommentCount(count: Int)

    @UiThread
    fun setLoading(loading: Boolean)

    /**
     * For replies, BaseCommentsPresenter passes the comment author's name as tag.
     */
    @UiThread
    fun openTagScreen(commentId: String, tag: String)

    @UiThread
    fun hideCommentProgress()

    /**
     * Starts the page over, as when the comments tab is opened again.
     */
    @UiThread
    fun resetState()

}
