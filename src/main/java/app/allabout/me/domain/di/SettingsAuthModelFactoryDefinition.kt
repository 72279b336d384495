/*
 * Creates a PhoneCodePresenterImpl from the phone update, update verify and update confirm use
 * cases, each resolved from the Koin scope by parameter type.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.phone.change.PhoneCodePresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsAuthModelFactoryDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        PhoneCodePresenterImpl(
            phoneUpdateUseCase = scope.get(),
            phoneUpdateVerifyUseCase = scope.get(),
            phoneUpdateConfirmUseCase = scope.get()
        )
}
