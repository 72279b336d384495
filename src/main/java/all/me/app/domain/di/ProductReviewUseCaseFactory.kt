/*
 * Creates a ProductReviewUseCase whose two dependencies are looked up in the passed scope rather
 * than taken from definition parameters.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ProductReviewUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductReviewUseCaseFactory: (Scope, DefinitionParameters) -> ProductReviewUseCase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = ProductReviewUseCase(
        scope.get(),
        scope.get()
    )
}
