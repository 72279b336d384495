/*
 * Sets up BaseUsersPresenter with the subscription sync and load use cases, a log tag and
 * subscription empty-state texts.
 */
package aam.allabout.me.presentation.ui.fragments.users.subscriptions

import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import all.me.app.domain.usecase.user.LoadUserSubscriptionsUseCase
import all.me.app.domain.usecase.user.SyncUserSubscriptionsUseCase
import app.allabout.me.R

/**
 * The type Subscriptions presenter.
 */
class SubscriptionsPresenterImpl(syncUsersCase: SyncUserSubscriptionsUseCase, loadUsersUseCase: LoadUserSubscriptionsUseCase) :
    BaseUsersPresenter<SubscriptionsContract.SubscriptionsView>(syncUsersCase, loadUsersUseCase), SubscriptionsContract.SubscriptionsPresenter {

    /**
     * These fields do not replace the base class's private fields of the same name; the texts
     * reach the base only through the overridden getters.
     */
    private val emptyTextRes: Int
    private val emptyOtherTextRes: Int
    override val logTag = "SubscriptionsPresenter"

    init {
        emptyTextRes = R.string.subscription_empty_text
        emptyOtherTextRes = R.string.subscription_empty_other_text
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
