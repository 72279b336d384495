package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.auth.signup.phone.verify.PhoneVerifyPresenter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds the sign-up PhoneVerifyPresenter, a different class from the verify.phone one despite
 * sharing its name.
 */
internal object PhoneVerifyPresenterAltDefinition : Function2<Scope, DefinitionParameters, PhoneVerifyPresenter> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): PhoneVerifyPresenter {
		return PhoneVerifyPresenter(scope.get())
	}

}
