/*
 * Creates the verify.phone PhoneVerifyPresenter for Koin, pulling its one constructor dependency
 * from the scope by type; no definition parameters are read.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.auth.verify.phone.PhoneVerifyPresenter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PhoneVerifyPresenterDefinition : Function2<Scope, DefinitionParameters, PhoneVerifyPresenter> {
	override fun invoke(scope: Scope, parameters: DefinitionParameters): PhoneVerifyPresenter {
		return PhoneVerifyPresenter(scope.get())
	}
}
