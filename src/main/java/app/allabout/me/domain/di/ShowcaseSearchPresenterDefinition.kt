package app.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.showcase.search.SearchProductsPresenter
import all.me.app.domain.usecase.showcase.search.SearchProductsUseCase
import all.me.app.domain.usecase.showcase.search.SyncProductsUseCase
import com.patloew.rxlocation.RxLocation
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShowcaseSearchPresenterDefinition : (Scope, DefinitionParameters) -> SearchProductsPresenter {

    /**
     * Search comes before sync here, unlike the user presenters. The third argument is resolved by
     * type RxLocation alone, with no qualifier.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SearchProductsPresenter(
            scope.get<SearchProductsUseCase>(),
            scope.get<SyncProductsUseCase>(),
            scope.get<RxLocation>()
    )
}
