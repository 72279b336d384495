/*
 * Koin definition that returns a new EmailVerifyPresenter built with one dependency taken from the
 * scope.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.auth.verify.email.EmailVerifyPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailVerifyPresenterDefinition : Function2<Scope, DefinitionParameters, EmailVerifyPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EmailVerifyPresenter {
        // The dependency's type comes from the constructor parameter, and the lookup fails if the
        // scope cannot supply it.
        return EmailVerifyPresenter(
            scope.get(),
        )
    }
}
