package app.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.profile.personal_account.withdrawal.WithdrawalPresenter
import all.me.app.domain.usecase.currency.RequestWithdrawUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WithdrawalFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): WithdrawalPresenter {
        // This is a single positional argument. The cast selects RequestWithdrawUseCase as the type
        // looked up in scope.
        return WithdrawalPresenter(scope.get() as RequestWithdrawUseCase)
    }
}
