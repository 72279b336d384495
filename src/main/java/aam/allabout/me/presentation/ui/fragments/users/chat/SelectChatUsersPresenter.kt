/*
 * Presenter for choosing group chat members. It keeps a set of SelectedUser entries, capped at 24,
 * and toggles entries from item clicks. Each change is mirrored onto the view's user rows and its
 * selected-user strip. Loaded users pass through transformData2, which drops users removed by an
 * admin and marks already selected users as checked. After every click, the presenter re-evaluates
 * the Next button, the limit-reached selection mode and the title.
 */
package aam.allabout.me.presentation.ui.fragments.users.chat

import aam.allabout.me.presentation.ui.fragments.users.chat.attachment.SelectedUser
import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import all.me.app.domain.usecase.user.LoadUserSubscriptionsUseCase
import all.me.app.domain.usecase.user.SyncUserSubscriptionsUseCase
import all.me.app.model.stats.User
import all.me.app.utils.UrlUtils
import all.me.core.ad.Entity
import all.me.core.ui.base.list.adapter.ItemClick
import com.orhanobut.logger.Logger

class SelectChatUsersPresenter(
    syncUsersCase: SyncUserSubscriptionsUseCase,
    loadUsersUseCase: LoadUserSubscriptionsUseCase
) : BaseUsersPresenter<SelectChatUsersContract.SelectChatUsersView>(
    syncUsersCase, loadUsersUseCase
), SelectChatUsersContract.SelectChatUsersPresenter {

    override val logTag: String = "SelectChatUsersPresenter"
    /**
     * Source of truth for checked state. List rows are re-marked from it by id whenever data loads
     * or a selection changes.
     */
    override var selectedUsers: MutableSet<SelectedUser> = mutableSetOf()

    override fun attachView(view: SelectChatUsersContract.SelectChatUsersView) {
        super.attachView(view)
        observeSearchText()
        view.refreshTitle()
        // The strip shows the users already selected, leaving out the current user.
        view.setUsers(selectedUsers.filter { !UrlUtils.isCurrentUser(it.id) }.toMutableList())
        val d = view.itemClicks()
            .subscribe(::onItemClick, ::onAttachmentClickError)
        addDisposable(d)
    }

    override fun transformData2(data: MutableList<Entity>): MutableList<Entity> {
        Logger.d("SelectChatUsersPresenter.transformLoadedData data size=${data.size}")
        val result = mutableListOf<Entity>()
        result.addAll(data
            .filter { !(it as User).isRemovedByAdmin }
            .map {
                if (it is User) {
                    // Checked state is recomputed from selectedUsers by id on every load, so
                    // reloaded rows keep their selection.
                    it.setChecked(selectedUsers.any { selected -> selected.id == it.id })
                }
                it
            })
        return result
    }

    override fun onItemClick(itemClick: ItemClick) {
        // Size before the change, which updateSelectionLimit needs to detect crossing the limit.
        val count = selectedUsers.size
        when (val param = itemClick.param) {
            is User -> {
                add(param)
            }
            is SelectedUser -> {
                remove(param)
            }
        }
        updateSelectionLimit(count)
        view?.refreshTitle()
    }

    private fun add(user: User) {
        // A checked user is unchecked. An unchecked user is checked only while fewer than
        // MAX_USERS_COUNT are selected, so with 24 selected the click changes nothing.
        when {
            user.isChecked() -> {
                user.setChecked(false)
                // Removal matches by id because the set holds SelectedUser values built from the
                // user, not the user itself.
                selectedUsers.removeAll { it.id == user.id }
                view?.showUser(user)
                view?.toggleUser(SelectedUser.fromUser(user))
                observeSearchText()
            }
            selectedUsers.size < MAX_USERS_COUNT -> {
                selectedUsers.add(SelectedUser.fromUser(user))
                user.setChecked(true)
                view?.showUser(user)
                view?.toggleUser(SelectedUser.fromUser(user))
                observeSearchText()
            }
        }
    }

    private fun remove(selectedUser: SelectedUser) {
        selectedUsers.remove(selectedUser)
        view?.toggleUser(selectedUser)
        observeSearchText()
        // If the matching row is currently in the list, it is unchecked and redrawn so list and
        // strip agree; otherwise there is no row to update.
        view?.getItems()?.filterIsInstance<User>()?.firstOrNull { it.id == selectedUser.id }?.let {
            it.setChecked(false)
            view?.showUser(it)
        }
    }

    // Next is enabled once at least two users other than the current one are selected
    private fun observeSearchText() {
        val checkedCount = selectedUsers.filter { !UrlUtils.isCurrentUser(it.id) }.count()
        view?.setNextEnabled(checkedCount >= 2)
    }

    // Notifies the view only when the selection reaches or leaves the user limit
    private fun updateSelectionLimit(previousCount: Int) {
        // Example: 23 before and 24 after gives limitReached and setSelectionMode(true). 24 before
        // and 23 after gives limitLeft and setSelectionMode(false). 10 to 11 changes nothing.
        val limitReached = previousCount == MAX_USERS_COUNT - 1 && previousCount < selectedUsers.size
        val limitLeft = previousCount == MAX_USERS_COUNT && previousCount > selectedUsers.size
        if (limitReached || limitLeft) {
            view?.setSelectionMode(selectedUsers.size == MAX_USERS_COUNT)
        }
    }

    private fun onAttachmentClickError(t: Throwable) {
        Logger.e(t, "SelectChatUsersPresenter.onAttachmentClickError")
    }

    companion object {
        /**
         * Upper bound on selectedUsers, enforced in add.
         */
        private const val MAX_USERS_COUNT = 24
    }
}
