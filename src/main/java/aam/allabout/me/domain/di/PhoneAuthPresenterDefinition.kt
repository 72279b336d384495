/*
 * A Koin factory function that creates a PhoneAuthPresenter, resolving both its model and
 * mePhoneViewPresenter from the scope by their declared parameter types.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.auth.phone.PhoneAuthPresenter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PhoneAuthPresenterDefinition : Function2<Scope, DefinitionParameters, PhoneAuthPresenter> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): PhoneAuthPresenter {
		return PhoneAuthPresenter(model = scope.get(),
				mePhoneViewPresenter = scope.get())
	}

}
