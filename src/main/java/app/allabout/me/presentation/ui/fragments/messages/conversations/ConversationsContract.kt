package app.allabout.me.presentation.ui.fragments.messages.conversations

import all.me.app.model.chat.Conversation
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import all.me.core.ui.widgets.bottom_navigation.BottomNavigationItemType
import io.reactivex.Observable

/**
 * The presenter holds the selection state; the view only renders it and reports input back through
 * these calls.
 */
interface ConversationsContract {

    interface View : ListView {

        fun openHomeNavigation()

        fun observeBottomNavigation(): Observable<BottomNavigationItemType>

        fun setSelectedBottomItem(position: Int)

        fun setFilter(conversation: Conversation)

        fun setSelectionMode(enabled: Boolean)

        fun updateSelectionState(
            enabled: Boolean,
            title: String?,
            selectAll: Boolean,
            flag: Boolean?
        )

        fun setSelectAllEnabled(enabled: Boolean)

        fun confirmDeleteSelected()

        fun setSelectAllLabel(selected: Boolean)
    }

    interface Presenter : ListPresenter<View> {

        fun setFilter(conversation: Conversation)

        fun setSelectionMode(enabled: Boolean)

        /**
         * Callers may pass only enabled: the title and flag then stay null and selectAll stays
         * false.
         */
        fun setSelectionEnabled(
            enabled: Boolean,
            title: String? = null,
            selectAll: Boolean = false,
            flag: Boolean? = null
        )

        fun isSelectionEnabled(): Boolean

        fun isSelectionEmpty(): Boolean

        fun shouldScrollToTop(): Boolean

        fun deleteSelected()
    }
}
