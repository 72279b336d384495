/*
 * Assembles a MagazinePresenter from eight use cases, each fetched from the Koin scope by the type
 * its cast names: magazine detail, posts and page sync, showcase detail and fetch, product listing
 * and placement sync, and magazine recovery. params is never read.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.posts.MagazinePresenter
import all.me.app.domain.usecase.magazine.MagazineDetailUseCase
import all.me.app.domain.usecase.magazine.MagazinePostsUseCase
import all.me.app.domain.usecase.magazine.RecoverMagazineUseCase
import all.me.app.domain.usecase.magazine.SyncMagazinePageUseCase
import all.me.app.domain.usecase.showcase.FetchShowcaseUseCase
import all.me.app.domain.usecase.showcase.ShowcaseDetailUseCase
import all.me.app.domain.usecase.showcase.ShowcaseProductsUseCase
import all.me.app.domain.usecase.showcase.SyncProductPlacementUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MagazinePresenterFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): MagazinePresenter {
        // The arguments are named, so their order here need not follow the constructor, but the
        // lookups still run top to bottom and the first missing definition makes get throw before
        // the presenter exists.
        val presenter = MagazinePresenter(
            loadMagazineUseCase = scope.get() as MagazineDetailUseCase,
            loadMagazinePostsUseCase = scope.get() as MagazinePostsUseCase,
            syncMagazinePostsUseCase = scope.get() as SyncMagazinePageUseCase,
            loadShowcaseUseCase = scope.get() as ShowcaseDetailUseCase,
            syncShowcaseUseCase = scope.get() as FetchShowcaseUseCase,
            loadProductsUseCase = scope.get() as ShowcaseProductsUseCase,
            syncProductsUseCase = scope.get() as SyncProductPlacementUseCase,
            recoverMagazineUseCase = scope.get() as RecoverMagazineUseCase
        )
        return presenter
    }
}
