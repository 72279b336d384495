/*
 * Builds the WithdrawalCodeConfirmPresenter from the transaction package, aliased as
 * TransactionPresenter, with one dependency from the Koin scope.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.transaction.WithdrawalCodeConfirmPresenter as TransactionPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TransactionPresenterDefinition : Function2<Scope, DefinitionParameters, TransactionPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TransactionPresenter {
        // This class is separate from the presenter of the same name in the
        // code_confirm.withdrawal package, which WithdrawalPresenterDefinition builds with two
        // arguments.
        return TransactionPresenter(
            scope.get(),
        )
    }
}
