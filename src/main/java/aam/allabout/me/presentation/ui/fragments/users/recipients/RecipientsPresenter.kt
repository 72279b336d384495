/*
 * Binds the recipients view to the shared users presenter. The sync and search use cases pass
 * straight through, and only the log tag is set here.
 */
package aam.allabout.me.presentation.ui.fragments.users.recipients

import aam.allabout.me.presentation.ui.fragments.users.mvp.BaseUsersPresenter
import all.me.app.domain.usecase.user.SearchUsersUseCase
import all.me.app.domain.usecase.user.SyncUsersUseCase

class RecipientsPresenter (syncUsersCase: SyncUsersUseCase, loadUsersUseCase: SearchUsersUseCase) :
    BaseUsersPresenter<RecipientsContract.View>(syncUsersCase, loadUsersUseCase),
    RecipientsContract.Presenter {
    companion object {}

    override val logTag = "RecipientsPresenter"
}
