/*
 * Declares the contracts for the create-chat screen: what the view shows and streams, what the
 * presenter keeps and reacts to, and the repository calls behind them. The view pushes name edits
 * and avatar clicks as Observables. The presenter holds the selected users, avatar path and open
 * params, and drives the view's member count, title, avatar, done button and saving progress.
 * Every repository call returns an Observable rather than a plain value.
 */
package app.allabout.me.presentation.ui.fragments.messages.create_chat

import aam.allabout.me.presentation.mvp.FragmentProvider
import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SelectedUser
import all.me.app.domain.usecase.messages.conversations.CreateConversationUseCase
import all.me.app.domain.usecase.messages.conversations.EditConversationUseCase
import all.me.app.model.chat.Conversation
import all.me.app.model.stats.User
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import all.me.core.ui.widgets.uibox.UiBoxItem
import io.reactivex.Observable

interface CreateChatContracts {

    interface CreateChatView : FragmentProvider, ListView {

        fun showMembersCount(count: Int)

        fun showChatTitle(title: String?)

        /**
         * title defaults to an empty string, so callers that have only a URL can leave it out.
         */
        fun updateAvatar(imageUrl: String?, title: String = "")

        fun setDoneEnabled(enabled: Boolean)

        fun showMembersLabel(label: String)

        fun nameChanges(): Observable<String>

        fun avatarClicks(): Observable<Unit>

        fun showAvatarSources()

        fun showSavingProgress()

        fun hideSavingProgress()
    }

    interface CreateChatPresenter : ListPresenter<CreateChatView> {

        var openParams: CreateGroupChatOpenParams

        var avatar: String?

        fun onAvatarSourceSelected(item: UiBoxItem)

        fun setAvatarPath(path: String)

        /**
         * setSelectedUsers takes a read-only Set while selectedUsers exposes a MutableSet, and
         * removeUser works by user id, which may be null.
         */
        fun setSelectedUsers(users: Set<SelectedUser>)

        fun removeUser(userId: String?)

        fun onAvatarSelected()

        fun onCreateClicked()

        val selectedUsers: MutableSet<SelectedUser>

        fun validate()
    }

    interface ChatRepository {


        /**
         * Create and edit emit Strings, while getConversation returns the full Conversation for an
         * id.
         */
        fun createConversation(params: CreateConversationUseCase.Params): Observable<String>

        fun editConversation(params: EditConversationUseCase.Params): Observable<String>

        fun getConversation(id: String): Observable<Conversation>

        fun getUsers(ids: List<String>): Observable<List<User>>

        fun observeUsers(userIds: List<String>): Observable<List<User>>
    }
}
