package all.me.app.domain.di

import all.me.app.data.repository.share.ShareRepository
import all.me.app.domain.usecase.messages.MessageShareUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds MessageShareUseCase from the scope's RxDataSource and the ShareRepository kept in
 * messageDS, in that order.
 */
object MessageShareUseCaseFactory : ((Scope, DefinitionParameters) -> MessageShareUseCase) {
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): MessageShareUseCase {
        val dataSource: RxDataSource = receiver.get()
        val messageDS: ShareRepository = receiver.get()
        return MessageShareUseCase(dataSource, messageDS)
    }
}
