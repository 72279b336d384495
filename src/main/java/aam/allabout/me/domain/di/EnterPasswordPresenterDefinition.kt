/*
 * Builds an EnterPasswordPresenter for Koin and passes it one dependency resolved from the current
 * scope.
 */
package aam.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.auth.verify.password.EnterPasswordPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EnterPasswordPresenterDefinition : Function2<Scope, DefinitionParameters, EnterPasswordPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EnterPasswordPresenter {
        // The type is inferred from the constructor, so changing that parameter's type also
        // changes which binding is needed here.
        return EnterPasswordPresenter(
            scope.get(),
        )
    }
}
