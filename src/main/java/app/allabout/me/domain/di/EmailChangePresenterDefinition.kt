/*
 * Creates an EmailChangePresenterImpl whose only dependency, the email update use case, is
 * resolved from the Koin scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.email.change.EmailChangePresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EmailChangePresenterDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        EmailChangePresenterImpl(
            emailUpdateUseCase = scope.get()
        )
}
