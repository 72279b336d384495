/*
 * Builds a SignUpPhonePresenterImpl for Koin; each of its two constructor arguments is resolved
 * separately from the scope by the type the constructor expects.
 */
package aam.allabout.me.domain.di

import allabout.me.presentation.ui.fragments.auth.signup.phone.SignUpPhonePresenterImpl
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignUpPhonePresenterDefinition : Function2<Scope, DefinitionParameters, SignUpPhonePresenterImpl> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): SignUpPhonePresenterImpl {
		return SignUpPhonePresenterImpl(scope.get(), scope.get())
	}

}
