/*
 * Builds a MessagesUseCase from a Koin scope by pairing the data source with a ChatLocalSource
 * instead of a user or magazine store.
 */
package all.me.app.domain.di

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.usecase.messages.MessagesUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MessagesUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): MessagesUseCase {
        val dataSource = scope.get<RxDataSource>(null, null)
        val chatLocalSource = scope.get<ChatLocalSource>(null, null)
        // The chat source is passed second, after the data source, matching the constructor.
        return MessagesUseCase(dataSource, chatLocalSource)
    }
}
