/*
 * Creates CreateProductReviewPresenter for Koin, passing one dependency looked up in the scope by
 * the type its constructor expects.
 */
package app.allabout.me.domain.di

import allabout.me.presentation.ui.fragments.showcase.product_review_creation.CreateProductReviewPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductReviewCreationProvider {
    fun create(scope: Scope, params: DefinitionParameters): CreateProductReviewPresenter {
        return CreateProductReviewPresenter(scope.get())
    }
}
