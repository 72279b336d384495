/*
 * Actions the comments screen calls on its presenter, layered on ListPresenter together with the
 * page parameters that both sides share.
 */
package app.allabout.me.presentation.ui.fragments.comments

import all.me.app.model.comment.BaseComment
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.widgets.uibox.UiBoxItem
import androidx.annotation.UiThread

interface CommentsPresenterContract<V : CommentsView> : ListPresenter<V> {

    var pageParams: CommentsPageParams

    @UiThread
    fun pickAttachments()

    @UiThread
    fun dispatchUiBoxAction(comment: BaseComment, actionType: UiBoxItem)

    @UiThread
    fun onCloseRequested()
}
