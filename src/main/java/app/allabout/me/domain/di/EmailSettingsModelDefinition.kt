/*
 * Creates an EmailVerifyPresenter from two use cases resolved from the Koin scope, the confirm one
 * first, then the verify one.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.email.add.EmailVerifyPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EmailSettingsModelDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        EmailVerifyPresenter(
            emailConfirmUseCase = scope.get(),
            emailVerifyUseCase = scope.get()
        )
}
