/*
 * Creates a PasswordInfoPresenterImpl that takes no constructor arguments, so no Koin lookup
 * happens here.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.auth.verify.password.info.PasswordInfoPresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PasswordInfoFragmentDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        PasswordInfoPresenterImpl()
}
