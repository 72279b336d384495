/*
 * Defines the two sides of the share sheet. The view exposes Rx streams for query text, search and
 * comment focus, and send clicks, and takes display commands such as recipient count, send panel
 * and loading. The presenter receives query updates and send requests and answers the focus
 * questions that ShareFragment uses to pick a window layout.
 */
package allabout.me.presentation.ui.fragments.share

import all.me.app.net.model.share.ShareRecipient
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import io.reactivex.Observable

interface ShareContract {

    interface ShareView : BaseFragmentView {
        fun updateSelectAllCheckbox()
        fun onSelectionUpdated()
        fun resetSearch()

        fun markPendingDone()
        fun refreshSearchView()
        fun showRecipientCount(count: Int)
        fun updateSendPanelVisibility(hidden: Boolean)

        fun onSendClicked()
        fun observeQueryChanges(): Observable<String>

        fun observeCommentFocus(): Observable<Boolean>
        fun setQuery(strQuery: String)
        fun observeSearchFocus(): Observable<Boolean>

        fun observeSendClicks(): Observable<Any>
        fun hideLoading()
        fun onDimClicked()
    }

    interface SharePresenter<V : ShareView> : Presenter<V> {
        fun updateQuery(query: String)
        /**
         * ShareFragment passes the trimmed posting-panel text here, which is null when that text
         * is null.
         */
        fun sendToRecipients(selectedRecipients: List<ShareRecipient>, message: String?)
        fun exit()
        fun isSearchFocused(): Boolean
        fun isPostingFocused(): Boolean
    }
}
