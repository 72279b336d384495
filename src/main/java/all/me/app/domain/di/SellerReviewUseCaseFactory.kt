/*
 * Supplies a SellerReviewUseCase built from two scope-resolved dependencies, each typed by its
 * constructor position, and ignores definition parameters.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.SellerReviewUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SellerReviewUseCaseFactory: (Scope, DefinitionParameters) -> SellerReviewUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SellerReviewUseCase(
        scope.get(),
        scope.get()
    )
}
