/*
 * Pairs the share-content list view with its presenter. The view exposes hooks for selection, the
 * search-text stream and focus, while the presenter holds the selected recipients and the search
 * text. The fragment's getters for these delegate to the presenter.
 */
package app.allabout.me.presentation.ui.fragments.share.content

import all.me.app.net.model.share.ShareRecipient
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

interface ShareContentContract {

    interface ShareContentView : ListView {
        fun getSelectedRecipients(): List<ShareRecipient>

        fun clearSelection()

        /**
         * Nullable, so callers must handle a missing stream.
         */
        fun observeSearchText(): Observable<String>?

        fun updateSelectAllCheckbox()

        fun hasSelectedItems(): Boolean

        fun setSelectedCount(size: Int)

        fun onSelectionChanged()

        fun onShareTargetsUpdated()

        fun setSearchFocused(hasFocus: Boolean)
    }

    interface ShareContentPresenter : ListPresenter<ShareContentView> {

        fun getSelectedRecipients(): List<ShareRecipient>

        fun getSearchText(): String

        fun hasSelectedItems(): Boolean

        fun clearSelection()
    }
}
