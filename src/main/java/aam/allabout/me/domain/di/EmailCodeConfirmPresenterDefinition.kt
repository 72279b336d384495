/*
 * Constructs an EmailCodeConfirmPresenter and resolves both of its constructor dependencies from
 * the supplied Koin scope.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code_confirm.email.EmailCodeConfirmPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailCodeConfirmPresenterDefinition : Function2<Scope, DefinitionParameters, EmailCodeConfirmPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EmailCodeConfirmPresenter {
        // Both get() calls infer their type, so if the two parameters share a type, both are
        // served by the same definition.
        return EmailCodeConfirmPresenter(
            scope.get(),
            scope.get(),
        )
    }
}
