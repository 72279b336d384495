/*
 * Adapts the export use case to the model contract. exportUser passes Unit as input and returns
 * the use case's Observable without changes.
 */
package app.allabout.me.presentation.ui.fragments.settings.user_actions

import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsContract.UserActionsModel
import all.me.app.domain.usecase.user.DeleteUserUseCase
import all.me.app.domain.usecase.user.ExportUserUseCase
import io.reactivex.Observable

class UserActionsModelImpl(private val mExportUserUseCase: ExportUserUseCase, private val mDeleteUserUseCase: DeleteUserUseCase) : UserActionsModel {
    override fun exportUser(): Observable<Boolean> {
        return mExportUserUseCase.execute(Unit)
    }
}
