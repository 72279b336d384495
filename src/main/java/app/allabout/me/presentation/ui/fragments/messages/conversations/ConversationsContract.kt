/*
 * Defines the two-way contract between the conversations list screen and its presenter. View calls
 * let the presenter toggle row selection, enable the delete and select-all actions, relabel
 * select-all and ask the user to confirm a deletion. Presenter calls carry the user's answers
 * back, such as leaving one conversation or deleting the selection. View extends ListView and
 * Presenter extends ListPresenter<View>, so both build on the shared list framework.
 */
package app.allabout.me.presentation.ui.fragments.messages.conversations

import all.me.app.model.chat.Conversation
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationItemType
import io.reactivex.Observable

interface ConversationsContract {

    interface View : ListView {

        fun syncCounters()

        fun observeBottomNavigation(): Observable<BottomNavigationItemType>

        fun setSelectedBottomItem(position: Int)

        fun toggleSelection(conversation: Conversation)

        fun setDeleteEnabled(enabled: Boolean)

        fun updateSelectionState(
            enabled: Boolean,
            conversationId: String?,
            disableSelectionMode: Boolean,
            showBottomBar: Boolean?
        )

        fun setSelectAllEnabled(enabled: Boolean)

        /**
         * Only asks the user; the actual removal goes through Presenter.deleteSelected once they
         * confirm.
         */
        fun confirmDeleteSelected()

        fun setSelectAllLabel(selected: Boolean)
    }

    interface Presenter : ListPresenter<View> {

        fun leaveConversation(conversation: Conversation)

        fun setAllSelected(selected: Boolean)

        /**
         * Callers may pass only enabled: the conversationId and showBottomBar then stay null and
         * disableSelectionMode stays false.
         */
        fun setSelectionEnabled(
            enabled: Boolean,
            conversationId: String? = null,
            disableSelectionMode: Boolean = false,
            showBottomBar: Boolean? = null
        )

        fun isSelectionEnabled(): Boolean

        fun isSelectionEmpty(): Boolean

        /**
         * Read by the view when a change starts at the first row, to decide whether to scroll back
         * to the top.
         */
        fun shouldScrollToTop(): Boolean

        fun deleteSelected()
    }
}
