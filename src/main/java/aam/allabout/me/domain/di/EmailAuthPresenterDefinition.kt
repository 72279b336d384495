/*
 * Creates an EmailAuthPresenter whose single dependency is looked up in the Koin scope by its
 * constructor parameter type.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.auth.email.EmailAuthPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailAuthPresenterDefinition : Function2<Scope, DefinitionParameters, EmailAuthPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EmailAuthPresenter {
        // Koin raises an error if no definition for that type can be reached from this scope.
        return EmailAuthPresenter(
            scope.get(),
        )
    }
}
