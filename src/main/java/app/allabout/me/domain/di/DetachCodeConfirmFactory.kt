package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.detach.DetachCodeConfirmPresenter
import all.me.app.domain.usecase.currency.RequestWalletAddress
import all.me.app.domain.usecase.currency.VerifyEthereumWallet
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DetachCodeConfirmFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): DetachCodeConfirmPresenter {
        // This needs both the wallet address request and the Ethereum wallet verification. Both
        // types must be defined in the scope, or get throws.
        val presenter = DetachCodeConfirmPresenter(
            detachWalletUseCase = scope.get() as RequestWalletAddress,
            confirmDetachWalletUseCase = scope.get() as VerifyEthereumWallet
        )
        return presenter
    }
}
