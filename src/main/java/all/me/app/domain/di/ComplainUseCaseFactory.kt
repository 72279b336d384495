/*
 * Constructs ComplainUseCase from the scope's RxDataSource and ConversationCheckApi each time Koin
 * resolves it. If either type has no binding, scope.get throws at that moment.
 */
package all.me.app.domain.di

import all.me.app.data.repository.conversation.ConversationCheckApi
import all.me.app.domain.usecase.complaint.ComplainUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ComplainUseCaseFactory {
fun create(scope: Scope, params: DefinitionParameters): ComplainUseCase {
    return ComplainUseCase(scope.get<RxDataSource>(), scope.get<ConversationCheckApi>())
        }
    }
