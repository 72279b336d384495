/*
 * Sets up BaseUsersPresenter with the subscriber sync and load use cases, a log tag and subscriber
 * empty-state texts.
 */
package aam.allabout.me.presentation.ui.fragments.users.subscribers

import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import all.me.app.domain.usecase.user.LoadUserSubscribersUseCase
import all.me.app.domain.usecase.user.SyncUserSubscribersUseCase
import app.allabout.me.R

/**
 * The type Subscribers presenter.
 */
class SubscribersPresenterImpl(syncUsersCase: SyncUserSubscribersUseCase, loadUsersUseCase: LoadUserSubscribersUseCase) :
    BaseUsersPresenter<SubscribersContract.SubscribersView>(syncUsersCase, loadUsersUseCase), SubscribersContract.SubscribersPresenter {

    /**
     * These fields do not replace the base class's private fields of the same name; the texts
     * reach the base only through the overridden getters.
     */
    private val emptyTextRes: Int
    private val emptyOtherTextRes: Int
    override val logTag = "SubscribersPresenter"

    init {
        emptyTextRes = R.string.subscribers_empty_text
        emptyOtherTextRes = R.string.subscribers_empty_other_text
    }

    override fun getEmptyTextRes() = emptyTextRes

    /**
     * The base class uses this with an empty query when the list belongs to neither the current
     * user nor relatedToMe.
     */
    override fun getEmptySearchTextRes() = emptyOtherTextRes

    fun isAutoRefreshEnabled() = false

    companion object
}
