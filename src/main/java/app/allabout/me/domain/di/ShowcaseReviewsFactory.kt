/*
 * Builds a ReviewsPresenter around a ReviewsContract.Model resolved from the Koin scope, with no
 * use cases passed directly.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.showcase.reviews.ReviewsContract.Model
import aam.allabout.me.presentation.ui.fragments.showcase.reviews.ReviewsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcaseReviewsFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): ReviewsPresenter {
        // Model is the type nested in ReviewsContract, so the cast asks the scope for that
        // definition.
        val presenter = ReviewsPresenter(
            model = scope.get() as Model
        )
        return presenter
    }
}
