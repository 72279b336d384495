/*
 * Creates a TermsPresenter, which takes no constructor arguments, so no Koin lookup happens here.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.terms.TermsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object TermsFragmentDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        TermsPresenter()
}
