/*
 * Builds the WithdrawalCodeConfirmPresenter from the code_confirm.withdrawal package, aliased as
 * WithdrawalPresenter, with two dependencies from the Koin scope.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.withdrawal.WithdrawalCodeConfirmPresenter as WithdrawalPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WithdrawalPresenterDefinition : Function2<Scope, DefinitionParameters, WithdrawalPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WithdrawalPresenter {
        // The alias keeps it apart from the transaction-package class with the same simple name,
        // which TransactionPresenterDefinition uses.
        return WithdrawalPresenter(
            scope.get(),
            scope.get(),
        )
    }
}
