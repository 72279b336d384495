/*
 * Builds an AddBalancePresenterImpl for Koin and fills both of its constructor arguments from the
 * scope it is given.
 */
package aam.allabout.me.domain.di

import allabout.me.presentation.ui.fragments.profile.personal_account.add_balance.AddBalancePresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AddBalancePresenterImplDefinition : Function2<Scope, DefinitionParameters, AddBalancePresenterImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AddBalancePresenterImpl {
        // Each scope.get() takes its type from the matching constructor parameter, so Koin fails
        // here if either type has no definition.
        return AddBalancePresenterImpl(
            scope.get(),
            scope.get(),
        )
    }
}
