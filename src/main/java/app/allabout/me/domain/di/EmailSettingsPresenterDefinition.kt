/*
 * Creates an EmailConfirmPresenter that needs just the email confirm use case, resolved from the
 * Koin scope by type.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.email.add.EmailConfirmPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EmailSettingsPresenterDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        EmailConfirmPresenter(
            emailConfirmUseCase = scope.get()
        )
}
