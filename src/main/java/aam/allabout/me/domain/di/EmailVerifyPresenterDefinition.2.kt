/*
 * Builds an EmailVerifyPresenter for Koin from a single dependency resolved by type in the given
 * scope; the definition parameters are ignored.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.auth.verify.email2.EmailVerifyPresenter
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmailVerifyPresenterDefinition : Function2<Scope, DefinitionParameters, EmailVerifyPresenter> {
	override fun invoke(p1: Scope, p2: DefinitionParameters): EmailVerifyPresenter {
		return EmailVerifyPresenter(p1.get())
	}
}
