/*
 * Runs a screen that either creates a new group conversation or edits an existing one, depending
 * on whether openParams.id is set. On attach it subscribes to avatar clicks and title edits, then
 * either fetches the conversation (edit) or fills selectedUsers from openParams (create). Both
 * routes end in updateView, which loads member entities once and also keeps a live observation.
 * The title, avatar and selectedUsers fields are shared state: validate reads them to toggle the
 * done button, and onCreateClicked reads them to build the create or edit request. They survive
 * recreation through the Bundle save and restore methods.
 */
package app.allabout.me.presentation.ui.fragments.messages.create_chat

import aam.allabout.me.presentation.mvp.base.MvpListPresenter
import aam.allabout.me.presentation.ui.fragments.gallery.model.GalleryParamsFactory
import aam.allabout.me.presentation.ui.fragments.messages.create_chat.model.AddNewMembers
import app.allabout.me.presentation.ui.fragments.profile.OpenProfileParams
import aam.allabout.me.presentation.ui.fragments.users.chat.SelectChatUsersOpenParams
import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SelectedUser
import aam.allabout.me.util.ImageUtils
import aam.allabout.me.util.hasSameContent
import all.me.app.domain.usecase.messages.conversations.CreateConversationUseCase
import all.me.app.domain.usecase.messages.conversations.EditConversationUseCase
import all.me.app.model.chat.Conversation
import all.me.app.model.stats.User
import all.me.app.ui.widgets.uibox.UiBoxActionType
import all.me.core.ad.Entity
import all.me.core.locale.LocaleUtils
import all.me.core.ui.base.list.adapter.ItemClick
import all.me.core.ui.widgets.uibox.UiBoxItem
import all.me.core.utils.moveToFirstPosition
import android.os.Bundle
import app.allabout.me.R
import com.orhanobut.logger.Logger
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class CreateGroupChatPresenter(private val model: CreateChatContracts.ChatRepository) : MvpListPresenter<CreateChatContracts.CreateChatView>(),
        CreateChatContracts.CreateChatPresenter {

    /**
     * Must be assigned before attachView, because attachView and updateMembersLabel read it
     * straight away.
     */
    override lateinit var openParams: CreateGroupChatOpenParams

    /**
     * Set only after the edit-mode fetch succeeds and null in create mode; validate, transformData
     * and setSelectedUsers branch on it.
     */
    private var conversation: Conversation? = null
    /**
     * Kept apart from addDisposable so reloadUsers can cancel the previous member observation
     * before starting one for a changed id list.
     */
    private var disposable: Disposable? = null
    override var avatar: String? = null
    override val selectedUsers = mutableSetOf<SelectedUser>()
    private var title = ""

    override val logTag = "CreateGroupChatPresenter"

    override fun attachView(view: CreateChatContracts.CreateChatView) {
        super.attachView(view)
        addDisposable(view.avatarClicks().subscribe(::onAvatarClickNext, ::onUiEventError))
        addDisposable(view.nameChanges().subscribe(::onTitleChangeNext, ::onUiEventError))
        updateMembersLabel()
        val openParamsId = openParams.id
        // The conversation == null check stops a refetch when the view re-attaches after the
        // conversation has already been loaded.
        if (openParamsId != null && conversation == null) {

            addDisposable(model.getConversation(openParamsId)
                    .subscribe(::onGetConversationNext, ::onGetConversationError))
        } else {
            selectedUsers.addAll(openParams.selectedUsers)
            updateView()
        }

    }

    private fun updateMembersLabel() {
        view?.showMembersLabel(
                if (openParams.id != null)
                    LocaleUtils.getString(R.string.members_title_text)
                else
                    LocaleUtils.getString(R.string.dialog_group_chat_new_selected))
    }

    private fun onAvatarClickNext(any: Unit) {
        view?.showAvatarSources()
    }

    override fun removeUser(contactId: String?) {
        // Removes every entry with the given id; a null contactId matches only entries whose id is
        // null.
        selectedUsers.removeAll{ it.id == contactId }
        view?.showMembersCount(selectedUsers.size)

        // Restarts the observation with the reduced id list, so the shown items and count follow
        // the removal, then re-checks whether saving is allowed.
        reloadUsers()
        validate()
    }

    override fun setAvatarPath(path: String) {
        avatar = path
    }

    override fun onAvatarSelected() {
        validate()
    }

    private fun onTitleChangeNext(title: String) {
        // Trimmed so surrounding spaces do not count toward the 2..35 length rule in validate.
        this.title = title.trim()
        validate()
    }

    private fun onUiEventError(throwable: Throwable) {
        Logger.e(throwable, "$logTag.onUiEventError")
    }

    override fun onSaveState(state: Bundle) {
        super.onSaveState(state)
        state.putSerializable(TITLE_KEY, title)
        state.putSerializable(AVATAR_KEY, avatar)
        // Copied into an ArrayList so it can be stored as a Serializable.
        state.putSerializable(SELECTED_USER_KEY, ArrayList(selectedUsers))
    }

    override fun onRestoreState(state: Bundle) {
        super.onRestoreState(state)

        state.getSerializable(TITLE_KEY)?.let {
            // On restore the saved values overwrite whatever state the presenter holds; keys that
            // are absent leave the fields untouched.
            title = it as String
        }

        state.getSerializable(AVATAR_KEY)?.let {
            avatar = it as? String
        }

        state.getSerializable(SELECTED_USER_KEY)?.let {
            val list = it as ArrayList<SelectedUser>
            // Cleared first so the restored list replaces the current selection instead of merging
            // with it.
            selectedUsers.clear()
            selectedUsers.addAll(list)
        }
    }

    private fun onGetConversationNext(conversation: Conversation) {
        Logger.d("$logTag.onGetConversationNext: conversation=$conversation")
        this.conversation = conversation

        // Added to any users already selected rather than replacing them.
        selectedUsers.addAll(
                SelectedUser.fromUsers(conversation.users))

        // The conversation subtitle serves as the avatar path; validate and onCreateClicked
        // compare avatar against subtitle to detect a change.
        this.avatar = conversation.subtitle
        title = conversation.title

        updateView()
    }

    private fun onGetConversationError(throwable: Throwable) {
        Logger.e(throwable, "$logTag.onGetConversationError")
        hideLoading()
    }

    private fun updateView() {
        view?.updateAvatar(avatar, title)
        view?.showChatTitle(title)
        loadUsers()
        reloadUsers()
    }

    /**
     * One-shot load tracked by addDisposable; reloadUsers runs alongside it, and both feed
     * onLoadUsersNext.
     */
    private fun loadUsers() {
        addDisposable(model.getUsers(selectedUsers.map { it.id })
                .map(::transformData)
                .subscribe(::onLoadUsersNext, ::onLoadUsersError))
    }

    private fun reloadUsers() {
        disposable?.dispose()
        disposable = model.observeUsers(selectedUsers.map { it.id })
                .map(::transformData)
                .subscribe(::onLoadUsersNext, ::onLoadUsersError)
    }

    private fun openCamera() {
        // The picked file path becomes the new avatar right away, and then the done state is
        // re-checked.
        ImageUtils.pickImageAndAccept(view!!.getFragment(), domainRepository,
                GalleryParamsFactory.Target.COVER_CONVERSATION,
                Consumer<FileData> {
                    avatar = it.file.path
                    view!!.updateAvatar(avatar)
                    validate()
                })

    }

    private fun openGallery() {
        val params = GalleryParamsFactory.createParams(GalleryParamsFactory.Target.COVER_CONVERSATION)
        addDisposable(ImageUtils.requestPermissionAndOpen(view!!.getFragment(), mvpDelegate, params))
    }

    private fun transformData(list: List<Entity>): List<Entity> {
        val result = list.toMutableList()
        // The conversation author is shown first
        result.moveToFirstPosition(
                { it.id == conversation?.author?.id })

        // In edit mode an AddNewMembers entry is put ahead of the author. For example, [A, author]
        // becomes [AddNewMembers, author, A].
        if (openParams.id != null)
            result.add(0, AddNewMembers())

        return result
    }

    private fun onLoadUsersNext(list: List<Entity>) {
        // Only User items are counted, so the AddNewMembers entry does not inflate the member
        // count.
        val count = list.count { it is User }

        view?.showItems(list)
        view?.showMembersCount(count)
        validate()
    }

    private fun onLoadUsersError(throwable: Throwable) {
        Logger.e(throwable, "$logTag.onLoadUsersError")
    }


    // Enables saving once the title has 2..35 characters and, when editing, something has changed
    override fun validate() {
        view?.setDoneEnabled(when {
            conversation != null -> {
                val length = title.length

                (length in 2..35)
                        && if (conversation!!.title == title && conversation!!.subtitle == avatar) {

                    conversation!!.users.map { it.id }
                            .hasSameContent(selectedUsers.map { it.id })
                            .not()

                } else true
            }
            else -> {
                // Create mode also needs at least two selected users. For example, the title "Hi"
                // with one member stays disabled.
                val length = title.length
                (length in 2..35) && selectedUsers.size >= 2
            }

        })
    }

    override fun onCreateClicked() {
        view?.showSavingProgress()
        addDisposable(if (openParams.id != null) {

            val conversationUsers = conversation?.users?.map { it.id } ?: emptyList()

            // Ids in the conversation but no longer selected are excluded, and selected ids not in
            // the conversation are invited. For example, conversation {a,b,c} and selection
            // {a,c,d} give exclude [b] and invite [d].
            val usersToRemove = conversationUsers
                    .filter { id -> selectedUsers.toList().none { it.id == id } }

            val newUsers = selectedUsers
                    .filter { conversationUsers.none { contact -> contact == it.id } }

            // An unchanged avatar or title is sent as null, so the edit request carries only the
            // fields that changed.
            val newAvatar = if (avatar != conversation?.subtitle)
                avatar
            else null

            model.editConversation(EditConversationUseCase.Params(
                    conversationId = openParams.id!!,
                    avatarPath = newAvatar,
                    title = if (title == conversation?.title) null else title,
                    inviteUsers = newUsers.map { it.id },
                    excludeUsers = usersToRemove))
        } else {
            // A null avatar is sent as an empty path; the users are passed as a set of ids.
            model.createConversation(CreateConversationUseCase.Params(
                    type = "group",
                    avatarPath = avatar
                            ?: "",
                    title = title,
                    users = selectedUsers.map { it.id }.toSet()))
        }.subscribe(::onCreateEditRequestNext, ::onCreateEditRequestError))
    }


    private fun onCreateEditRequestNext(conversationId: String) {
        Logger.d("$logTag.onCreateEditRequestNext: conversationId=$conversationId")

        view?.hideSavingProgress()
        // Both modes close the screen; only create mode then opens the message screen with the
        // returned conversation id.
        if (openParams.id != null) {
            mvpDelegate.close()
        } else {
            mvpDelegate.close()
            mvpDelegate.openMessages(conversationId)
        }
    }

    private fun onCreateEditRequestError(throwable: Throwable) {
        view?.hideSavingProgress()

        Logger.e(throwable, "$logTag.onCreateEditRequestError")
        // Progress is hidden first so the error handling does not leave the spinner showing.
        onError(throwable,"CreateEditRequest")
    }

    override fun onAvatarSourceSelected(actionType: UiBoxItem) {
        // Any choice other than CAMERA opens the gallery.
        when (actionType) {
            UiBoxActionType.CAMERA -> openCamera()
            else -> openGallery()
        }
    }

    override fun onItemClick(itemClick: ItemClick) {
        when (itemClick.id) {
            203 -> {
                // The author is left out of the selection handed to the picker; setSelectedUsers
                // adds the author back when the result returns. The picker is opened with request
                // code 100.
                val filter = selectedUsers.filter { it.id != conversation?.author?.id }.toSet()
                navigateTo("tag_screen_select_chat_users", SelectChatUsersOpenParams(
                        selectedUsers = filter,
                        target = view,
                        requestCode = 100
                ))
            }

            // Item id 7 opens the profile, which assumes the click param is a User.
            7 ->
                navigateTo("tag_screen_profile",
                        OpenProfileParams((itemClick.param as User).id, null))

        }
    }

    override fun detachView() {
        // Stops the live member observation and clears it so a later attach starts fresh.
        disposable?.dispose()
        disposable = null
        super.detachView()
    }

    override fun setSelectedUsers(selectedUsers: Set<SelectedUser>) {
        this.selectedUsers.clear()
        // The author goes back into the set because the picker never received them. This method
        // does not reload the list or re-validate on its own.
        conversation?.author?.let {
            this.selectedUsers.add(SelectedUser.fromAuthor(it))
        }
        this.selectedUsers.addAll(selectedUsers)
    }

    /**
     * Empty; the member list is driven by loadUsers and reloadUsers rather than by paging.
     */
    override fun loadData(page: Int, reset: Boolean, loadPageCount: Int, updateNewContent: Boolean) {

    }

    companion object {
        /**
         * Bundle keys shared by onSaveState and onRestoreState.
         */
        private const val TITLE_KEY = "title_key"
        private const val AVATAR_KEY = "avatar_key"
        private const val SELECTED_USER_KEY = "selected_user_key"
    }

}
