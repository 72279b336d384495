/*
 * Builds a CreateProductUseCase for Koin, although the object is named after showcase creation,
 * resolving two dependencies from the scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.create.CreateProductUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcaseCreateUseCaseFactory : Function2<Scope, DefinitionParameters, CreateProductUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): CreateProductUseCase {
            // Koin looks up both arguments by the constructor's parameter types when the
            // definition is requested.
            return CreateProductUseCase(scope.get(),scope.get())
        }

}
