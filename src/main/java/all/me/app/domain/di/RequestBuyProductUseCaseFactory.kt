package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.RequestBuyProductUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RequestBuyProductUseCaseFactory : Function2<Scope, DefinitionParameters, RequestBuyProductUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): RequestBuyProductUseCase {
            // Arguments are matched by type, so reordering constructor parameters needs no change
            // here.
            return RequestBuyProductUseCase(scope.get(),scope.get())
        }

}
