/*
 * Supplies GetUrlsUseCase as a function object taking a scope and definition parameters; the
 * parameters are never read.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.user.GetUrlsUseCase
import all.me.app.net.whitelist.WhiteListRepository
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds GetUrlsUseCase from the scope's RxDataSource and WhiteListRepository, passed in that
 * order.
 */
object GetUrlsUseCaseFactory : ((Scope, DefinitionParameters) -> GetUrlsUseCase) {
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): GetUrlsUseCase {
        // The explicit local types fix what each get() resolves, independent of the constructor's
        // parameter types.
        val dataSource: RxDataSource = receiver.get()
        val apiServices: WhiteListRepository = receiver.get()
        return GetUrlsUseCase(dataSource, apiServices)
    }

}
