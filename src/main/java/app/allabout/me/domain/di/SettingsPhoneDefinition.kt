/*
 * Creates a PhoneInputPresenter from the phone confirm use case and mePhoneViewPresenter, both
 * resolved from the Koin scope by parameter type.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.phone.verify.PhoneInputPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsPhoneDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        PhoneInputPresenter(
            phoneConfirmUseCase = scope.get(),
            mePhoneViewPresenter = scope.get()
        )
}
