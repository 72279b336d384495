/*
 * Supplies Koin with a LikeProductUseCase whose two dependencies come from the calling scope, so
 * caller-supplied definition parameters never reach it.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.LikeProductUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LikeProductUseCaseFactory: (Scope, DefinitionParameters) -> LikeProductUseCase  {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = LikeProductUseCase(
        scope.get(),
        scope.get()
    )
}
