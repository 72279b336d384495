/*
 * Creates an EmailCodePresenterImpl from the email update, update verify and update confirm use
 * cases, each fetched from the Koin scope by parameter type, in the listed order.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.email.change.EmailCodePresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EmailChangeModelDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        EmailCodePresenterImpl(
            emailUpdateUseCase = scope.get(),
            emailUpdateVerifyUseCase = scope.get(),
            emailUpdateConfirmUseCase = scope.get()
        )
}
