/*
 * Creates a SettingsPresenter whose single dependency, the load user use case, is resolved from
 * the Koin scope.
 */
package app.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.settings.SettingsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingsFragmentDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        SettingsPresenter(
            loadUserUseCase = scope.get()
        )
}
