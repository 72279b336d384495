/*
 * Builds a SendMessageUseCase for Koin from the scope's RxDataSource and its ChatLocalSource.
 */
package all.me.app.domain.di

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.usecase.messages.SendMessageUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SendMessageUseCaseFactory : ((Scope, DefinitionParameters) -> SendMessageUseCase) {
    /**
     * Both are looked up by declared type on every call. Any values in the parameters argument
     * have no effect on the result.
     */
    override fun invoke(receiver: Scope, parameters: DefinitionParameters): SendMessageUseCase {
        val dataSource: RxDataSource = receiver.get()
        val localDataSource: ChatLocalSource = receiver.get()
        return SendMessageUseCase(dataSource, localDataSource)
    }
}
