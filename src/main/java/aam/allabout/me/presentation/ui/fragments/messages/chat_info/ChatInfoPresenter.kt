/*
 * Presenter for a chat info screen. On attach it fetches the conversation by the id in openParams
 * and keeps its title, its subtitle as the avatar, and its members. It then loads those members by
 * id and pushes them to the view. The steps are chained: the conversation result calls updateView,
 * which calls loadUsers, so users are loaded only once a conversation is known. Title, avatar and
 * selected users are saved to a Bundle, but conversation is not, so a recreated presenter fetches
 * it again on the next attach.
 */
package aam.allabout.me.presentation.ui.fragments.messages.chat_info

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import app.allabout.me.presentation.ui.fragments.profile.OpenProfileParams
import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SelectedUser
import all.me.app.model.chat.Conversation
import all.me.app.model.stats.User
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.utils.moveToFirstPosition
import android.os.Bundle
import com.orhanobut.logger.Logger

class ChatInfoPresenter(private val model: ChatInfoContract.ChatInfoDataSource)
    : MvpListPresenter<ChatInfoContract.ChatInfoView>(), ChatInfoContract.ChatInfoPresenter {
    override val logTag = "ChatInfoPresenter"
    override lateinit var openParams: ChatInfoOpenParams
    private var conversation: Conversation? = null
    var avatar: String? = null
    private val selectedUsers: MutableSet<SelectedUser> = mutableSetOf()
    var title: String = ""

    override fun attachView(view: ChatInfoContract.ChatInfoView) {
        super.attachView(view)

        // Only an attach without a cached conversation fetches it; later attaches just redraw from
        // the kept state.
        if (conversation == null) addDisposable(model.getConversation(openParams.conversationId).subscribe(::onGetConversationNext, ::onGetConversationError))
        else updateView()
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        state.putSerializable(TITLE_KEY, title)
        state.putSerializable(AVATAR_KEY, avatar)
        // Copied into an ArrayList so the set can be stored as a Serializable; onCreate casts it
        // back to ArrayList.
        state.putSerializable(USERS_KEY, ArrayList(selectedUsers))
    }

    override fun onCreate(state: Bundle) {
        super.onCreate(state)
        state.getSerializable(TITLE_KEY)?.run { title = this as String }
        state.getSerializable(AVATAR_KEY)?.run { avatar = this as? String }
        state.getSerializable(USERS_KEY)?.run {
            val list = this as ArrayList<SelectedUser>
            // Cleared first so the restored members replace whatever the set already holds.
            selectedUsers.clear()
            selectedUsers.addAll(list)
        }
    }

    private fun onGetConversationNext(conversation: Conversation) {
        Logger.d("$logTag.onGetConversationNext: conversation=$conversation")
        this.conversation = conversation
        selectedUsers.addAll(SelectedUser.fromUsers(conversation.users))
        avatar = conversation.subtitle
        title = conversation.title

        updateView()
    }

    private fun onGetConversationError(throwable: Throwable) {
        Logger.e(throwable, "$logTag.onGetConversationError")
        // Without a conversation there is nothing to show, so the screen closes.
        mvpDelegate.exit()
    }

    private fun updateView() {
        view?.showAvatar(avatar, title)
        view?.showTitle(title)
        loadUsers()
    }

    private fun loadUsers() {
        addDisposable(model.loadUsersByIds(selectedUsers.map { it.id })
                .map(::transformData)
                .subscribe(::onLoadUsersNext, ::onLoadUsersError))
    }

    /**
     * Runs only via loadUsers, which updateView calls after conversation is set, so the !! below
     * has a value. Example: users [B, A, C] with author A become [A, B, C], and only A gets
     * isAllowed true.
     */
    private fun transformData(list: List<Entity>): List<Entity> {
        val mutableList = list.toMutableList()
        mutableList.moveToFirstPosition { it.id == conversation?.author?.id }
        mutableList.forEach { if (it is User) it.isAllowed = conversation!!.author.id == it.id }
        return mutableList
    }

    private fun onLoadUsersNext(list: List<Entity>) {
        val users = list.filterIsInstance<User>()
        // Counts only User entries; any other entity kinds in the list are shown but not counted
        // as members.
        val usersCount = users.size

        view?.showItems(list)
        view?.showMembersCount(usersCount)
    }

    private fun onLoadUsersError(throwable: Throwable) {
        Logger.e(throwable, "$logTag.onLoadUsersError")
    }

    override fun onItemClick(itemClick: ItemClick) {
        when (itemClick.id) {
            // user row
            7 -> {
                val user = itemClick.param as User
                val id = user.id

                navigateTo("tag_screen_profile", OpenProfileParams(id, null))
            }
        }
    }

    /**
     * Paging is not used; items arrive through loadUsers instead.
     */
    override fun loadData(skip: Int, reset: Boolean, limit: Int, isFirstRun: Boolean) {/* Nothing */}

    companion object {
        private const val TITLE_KEY = "title_key"
        private const val AVATAR_KEY = "avatar_key"
        private const val USERS_KEY = "users_key"
    }
}
