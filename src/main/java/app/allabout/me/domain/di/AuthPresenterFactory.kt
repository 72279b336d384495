/*
 * Builds an AuthPresenter for Koin, filling both constructor arguments from the given scope by
 * their declared types.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.auth.AuthPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuthPresenterFactory {
    fun create(scope: Scope, params: DefinitionParameters): AuthPresenter {
        return AuthPresenter(scope.get(), scope.get())
    }
}
