/*
 * Builds an AdTransactionPresenter by resolving the TransactionModel nested in
 * TransactionContracts from the Koin scope and passing it as the only constructor argument.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.create_ad.transaction.AdTransactionPresenter
import aam.allabout.me.presentation.ui.fragments.create_ad.transaction.TransactionContracts.TransactionModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CreateAdTransactionFactory {
    fun create(scope: Scope, params: DefinitionParameters): AdTransactionPresenter {
        val transactionModel = scope.get<TransactionModel>()

        return AdTransactionPresenter(transactionModel)
    }

}
