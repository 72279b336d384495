/*
 * Creates DetailsPresenterImpl, aliased here as TransactionDetailsPresenter, and passes it one
 * dependency resolved from the Koin scope by its parameter type.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.details.DetailsPresenterImpl as TransactionDetailsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TransactionDetailsPresenterDefinition : Function2<Scope, DefinitionParameters, TransactionDetailsPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TransactionDetailsPresenter {
        // Because of the alias, this name refers to DetailsPresenterImpl from the details package
        // whenever it appears in this file.
        return TransactionDetailsPresenter(
            scope.get(),
        )
    }
}
