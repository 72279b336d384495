package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.detach.DetachCodeConfirmPresenter
import all.me.app.domain.usecase.currency.RequestWalletDisconnectUseCase
import all.me.app.domain.usecase.currency.PerformWalletDisconnectUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DetachCodeConfirmFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): DetachCodeConfirmPresenter {
        // This needs both the wallet disconnect request and its confirmation. Both
        // types must be defined in the scope, or get throws.
        val presenter = DetachCodeConfirmPresenter(
            detachWalletUseCase = scope.get() as RequestWalletDisconnectUseCase,
            confirmDetachWalletUseCase = scope.get() as PerformWalletDisconnectUseCase
        )
        return presenter
    }
}
