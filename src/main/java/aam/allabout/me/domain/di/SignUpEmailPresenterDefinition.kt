/*
 * Supplies Koin with a SignUpEmailPresenterImpl whose single constructor argument is looked up in
 * the scope by type, ignoring any definition parameters.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.auth.signup.email.SignUpEmailPresenterImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignUpEmailPresenterDefinition : Function2<Scope, DefinitionParameters, SignUpEmailPresenterImpl> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): SignUpEmailPresenterImpl {
		return SignUpEmailPresenterImpl(scope.get())
	}

}
