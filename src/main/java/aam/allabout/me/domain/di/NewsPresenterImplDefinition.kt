/*
 * Koin definition that returns a new NewsPresenterImpl, whose constructor takes no arguments, so
 * nothing is fetched from the scope.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.news.NewsPresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object NewsPresenterImplDefinition : Function2<Scope, DefinitionParameters, NewsPresenterImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NewsPresenterImpl {
        // Nothing is resolved here, so this definition cannot fail on a missing binding.
        return NewsPresenterImpl()
    }
}
