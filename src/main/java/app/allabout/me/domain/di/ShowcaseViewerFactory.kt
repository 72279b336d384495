/*
 * Builds a ProductViewerTabsPresenter from nine dependencies resolved from the scope: a
 * ProductActionPresenter, then use cases for product detail and sync, geo place, showcase fetch,
 * product return, like, product-in-showcase and the current user.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.showcase.action.ProductActionContract.ProductActionPresenter
import allabout.me.presentation.ui.fragments.showcase.viewer.ProductViewerTabsPresenter
import all.me.app.domain.usecase.geo.FetchGeoPlace
import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import all.me.app.domain.usecase.showcase.LikeProductUseCase
import all.me.app.domain.usecase.showcase.ProductDetailUseCase
import all.me.app.domain.usecase.showcase.ProductInShowcaseUseCase
import all.me.app.domain.usecase.showcase.ReturnProductUseCase
import all.me.app.domain.usecase.showcase.SyncProductUseCase
import all.me.app.domain.usecase.user.GetCurrentUserUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcaseViewerFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): ProductViewerTabsPresenter {
        // These arguments are positional, so their order must follow the constructor's parameters,
        // and the casts only decide which type each lookup asks for. The first argument is itself
        // a presenter taken from the scope, not built here.
        val presenter = ProductViewerTabsPresenter(
            scope.get() as ProductActionPresenter,
            scope.get() as ProductDetailUseCase,
            scope.get() as SyncProductUseCase,
            scope.get() as FetchGeoPlace,
            scope.get() as FetchShowcaseUseCase,
            scope.get() as ReturnProductUseCase,
            scope.get() as LikeProductUseCase,
            scope.get() as ProductInShowcaseUseCase,
            scope.get() as GetCurrentUserUseCase
        )
        return presenter
    }
}
