/*
 * Builds a PersonalAccountPresenter from five dependencies taken from the Koin scope: user details
 * and sync, transaction list and sync, and a SendCurrency passed as requestTransactionUseCase.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.PersonalAccountPresenter
import all.me.app.domain.usecase.currency.SendCurrency
import all.me.app.domain.usecase.currency.TransactionListUseCase
import all.me.app.domain.usecase.currency.SyncTransactionsUseCase
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PersonalAccountFactory {

    /**
     * UNUSED_PARAMETER is suppressed because params is never read; SendCurrency has no UseCase
     * suffix but is resolved by its cast the same way as the other four.
     */
    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): PersonalAccountPresenter {
        // TransactionListUseCase and SyncTransactionsUseCase are separate types with separate
        // lookups, so both need a definition. detailUseCase and syncUseCase take the user use
        // cases.
        val presenter = PersonalAccountPresenter(
            loadUserUseCase = scope.get() as UserDetailsUseCase,
            syncUserUseCase = scope.get() as SyncUserUseCase,
            loadTransactionsUseCase = scope.get() as TransactionListUseCase,
            syncTransactionsUseCase = scope.get() as SyncTransactionsUseCase,
            requestTransactionUseCase = scope.get() as SendCurrency
        )
        return presenter
    }
}
