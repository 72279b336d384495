/*
 * Builds the ethereum info presenter from one RequestWalletDisconnectUseCase resolved from the
 * Koin scope; params is ignored.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.ethereum_info.EthereumDetachPresenter as EthereumInfoPresenter
import all.me.app.domain.usecase.currency.RequestWalletDisconnectUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EthereumInfoFactory {

    /**
     * The return type EthereumInfoPresenter is an import alias, so the object actually produced is
     * an EthereumDetachPresenter.
     */
    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): EthereumInfoPresenter {
        // detachWalletUseCase takes RequestWalletDisconnectUseCase, the same type DetachCodeConfirmFactory passes
        // under the same parameter name.
        val presenter = EthereumInfoPresenter(
            detachWalletUseCase = scope.get() as RequestWalletDisconnectUseCase
        )
        return presenter
    }
}
