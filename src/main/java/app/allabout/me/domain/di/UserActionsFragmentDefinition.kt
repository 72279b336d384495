/*
 * Creates a UserActionsPresenter whose mModel is resolved from the Koin scope by its declared
 * parameter type.
 */
package app.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.settings.user_actions.UserActionsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserActionsFragmentDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        UserActionsPresenter(
            mModel = scope.get()
        )
}
