/*
 * Creates a NewsPresenter from a product action presenter plus load and sync use cases for news
 * and for ads, all five resolved from the Koin scope by parameter type.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.news.all.NewsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NewsAllFragmentDefinition {
    fun create(scope: Scope, params: DefinitionParameters) =
        NewsPresenter(
            productActionPresenter = scope.get(),
            loadNewsUseCase = scope.get(),
            syncNewsUseCase = scope.get(),
            loadAdsUseCase = scope.get(),
            syncAdsUseCase = scope.get()
        )
}
