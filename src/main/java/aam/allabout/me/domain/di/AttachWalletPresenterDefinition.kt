/*
 * Constructs an AttachWalletPresenter on every invoke and takes its two dependencies from the Koin
 * scope.
 */
package aam.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.profile.personal_account.attach_wallet.AttachWalletPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AttachWalletPresenterDefinition : Function2<Scope, DefinitionParameters, AttachWalletPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AttachWalletPresenter {
        // The arguments are resolved by the inferred parameter type, so reordering the
        // constructor's parameters changes which binding fills each slot.
        return AttachWalletPresenter(
            scope.get(),
            scope.get(),
        )
    }
}
