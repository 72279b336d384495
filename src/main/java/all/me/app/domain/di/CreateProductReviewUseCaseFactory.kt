/*
 * Builds a CreateProductReviewUseCase for Koin by resolving both constructor dependencies from the
 * scope it is given.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.CreateProductReviewUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CreateProductReviewUseCaseFactory : Function2<Scope, DefinitionParameters, CreateProductReviewUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CreateProductReviewUseCase {
            // Each get() infers its type from the constructor parameter in that position; params
            // is never read.
            return CreateProductReviewUseCase(scope.get(),scope.get())
        }

}
