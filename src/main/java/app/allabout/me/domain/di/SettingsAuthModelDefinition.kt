/*
 * Creates a PhoneVerifyPresenter from the phone confirm and phone verify use cases, each resolved
 * from the Koin scope by type.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.phone.verify.PhoneVerifyPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsAuthModelDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        PhoneVerifyPresenter(
            phoneConfirmUseCase = scope.get(),
            phoneVerifyUseCase = scope.get()
        )
}
