/*
 * Builds a ProductsPresenter from eight use cases resolved from the scope, a load and a sync for
 * each of magazine, products, showcase and user. params is not read.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.showcase.products.ProductsPresenter
import all.me.app.domain.usecase.magazine.MagazineDetailUseCase
import all.me.app.domain.usecase.magazine.SyncMagazineUseCase
import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import all.me.app.domain.usecase.showcase.ShowcaseDetailUseCase
import all.me.app.domain.usecase.showcase.ShowcaseProductsUseCase
import all.me.app.domain.usecase.showcase.SyncProductPlacementUseCase
import all.me.app.domain.usecase.user.SyncUserUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcaseProductsFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): ProductsPresenter {
        // MagazinePresenterFactory also requests five of these types: MagazineDetailUseCase,
        // ShowcaseProductsUseCase, SyncProductPlacementUseCase, ShowcaseDetailUseCase and
        // FetchShowcaseUseCase. The magazine sync here is SyncMagazineUseCase rather than
        // SyncMagazinePageUseCase, so both types need definitions.
        val presenter = ProductsPresenter(
            loadMagazineUseCase = scope.get() as MagazineDetailUseCase,
            syncMagazineUseCase = scope.get() as SyncMagazineUseCase,
            loadProductsUseCase = scope.get() as ShowcaseProductsUseCase,
            syncProductsUseCase = scope.get() as SyncProductPlacementUseCase,
            loadShowcaseUseCase = scope.get() as ShowcaseDetailUseCase,
            syncShowcaseUseCase = scope.get() as FetchShowcaseUseCase,
            loadUserUseCase = scope.get() as UserDetailsUseCase,
            syncUserUseCase = scope.get() as SyncUserUseCase
        )
        return presenter
    }
}
