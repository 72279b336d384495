/*
 * Defines the contract for the chat info screen. The view shows an avatar, title and member count
 * on top of a list. The presenter receives the open params. The data source supplies the
 * conversation and its users as Observables.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat_info

import aam.allabout.me.presentation.mvp.FragmentProvider
import all.me.app.model.chat.Conversation
import all.me.app.model.stats.User
import all.me.core.ui.base.list.ListPresenter
import all.me.core.ui.base.list.ListView
import io.reactivex.Observable

interface ChatInfoContract {

  interface ChatInfoView : FragmentProvider, ListView {

    fun showAvatar(avatar: String?, title: String)

    override fun showTitle(title: String)

    fun showMembersCount(count: Int)
  }

  interface ChatInfoPresenter : ListPresenter<ChatInfoView> {
    /**
     * ChatInfoFragment sets this in onInit.
     */
    var openParams: ChatInfoOpenParams
  }

  interface ChatInfoDataSource {
    fun getConversation(conversationId: String): Observable<Conversation>

    fun loadUsersByIds(ids: List<String>): Observable<List<User>>
  }

}
