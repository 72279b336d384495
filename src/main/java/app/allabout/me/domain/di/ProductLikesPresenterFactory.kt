/*
 * Builds a ProductLikesPresenter from a SyncProductListUseCase and a ProductUsersUseCase resolved
 * from the Koin scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.showcase.viewer.likes.ProductLikesPresenter
import all.me.app.domain.usecase.showcase.ProductUsersUseCase
import all.me.app.domain.usecase.showcase.SyncProductListUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductLikesPresenterFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): ProductLikesPresenter {
        // The sync use case is fetched before the load one, in the order written; the named
        // arguments let that order differ from the constructor's parameters.
        val presenter = ProductLikesPresenter(
            syncUsersUseCase = scope.get() as SyncProductListUseCase,
            loadUsersUseCase = scope.get() as ProductUsersUseCase
        )
        return presenter
    }
}
