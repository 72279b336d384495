/*
 * Creates a PhoneUpdatePresenterImpl from the phone update use case and mePhoneViewPresenter, both
 * resolved from the Koin scope by their parameter types.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.settings.phone.change.PhoneUpdatePresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsAuthPresenterDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        PhoneUpdatePresenterImpl(
            phoneUpdateUseCase = scope.get(),
            mePhoneViewPresenter = scope.get()
        )
}
