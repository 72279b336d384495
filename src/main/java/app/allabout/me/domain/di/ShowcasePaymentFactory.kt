/*
 * Builds a ProductPaymentPresenter with four use cases resolved from the scope: product detail and
 * sync, the current user, and a buy request.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.showcase.payment.ProductPaymentPresenter
import all.me.app.domain.usecase.showcase.ProductDetailUseCase
import all.me.app.domain.usecase.showcase.RequestBuyProductUseCase
import all.me.app.domain.usecase.showcase.SyncProductUseCase
import all.me.app.domain.usecase.user.GetCurrentUserUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcasePaymentFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): ProductPaymentPresenter {
        // GetCurrentUserUseCase is the same type that MyProductsFactory and ShowcaseViewerFactory
        // resolve; the presenter gets whatever instance the scope's definition yields for it.
        val presenter = ProductPaymentPresenter(
            loadProductUseCase = scope.get() as ProductDetailUseCase,
            syncProductUseCase = scope.get() as SyncProductUseCase,
            loadMyUserUseCase = scope.get() as GetCurrentUserUseCase,
            requestBuyProductUseCase = scope.get() as RequestBuyProductUseCase
        )
        return presenter
    }
}
