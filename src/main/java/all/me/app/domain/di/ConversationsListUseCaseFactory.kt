/*
 * Builds a ConversationsListUseCase by resolving its two collaborators, a data source and a local
 * chat source, from the Koin scope it is given.
 */
package all.me.app.domain.di

import all.me.app.data.repository.chat.ChatLocalSource
import all.me.app.domain.usecase.messages.conversations.ConversationsListUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConversationsListUseCaseFactory {
    fun create(scope: Scope, params: DefinitionParameters): ConversationsListUseCase {
        // The two lookups run in this order, and each one throws if the scope has no definition
        // for its type.
        val dataSource = scope.get<RxDataSource>()
        val chatLocalSource = scope.get<ChatLocalSource>()
        return ConversationsListUseCase(dataSource, chatLocalSource)
    }
}
