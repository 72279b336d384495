/*
 * Builds a NewAdReviewPresenter from two dependencies resolved from the scope: an AdStateResolver
 * from the posts adapter package and the review contract's data source.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.create_ad.review.NewAdReviewContract.NewAdReviewDataSource
import aam.allabout.me.presentation.ui.fragments.create_ad.review.NewAdReviewPresenter
import aam.allabout.me.presentation.ui.fragments.posts.adapter.AdStateResolver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CreateAdReviewFactory {

    fun create(scope: Scope, params: DefinitionParameters): NewAdReviewPresenter {

        val adsResolver = scope.get<AdStateResolver>()
        val source = scope.get<NewAdReviewDataSource>()

        // The arguments are positional, with the resolver first and the data source second,
        // matching the constructor's parameter order.
        return NewAdReviewPresenter(adsResolver, source)
    }

}
