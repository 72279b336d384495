/*
 * Supplies Koin with a SearchPresenter that has no injected dependencies.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.search.SearchPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchFragmentDefinition : (Scope, DefinitionParameters) -> SearchPresenter {
    /**
     * Scope and parameters go unread; each call returns a new SearchPresenter.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SearchPresenter()
}
