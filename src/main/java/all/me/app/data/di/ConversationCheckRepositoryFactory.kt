/*
 * Koin definition function that builds a ConversationCheckRepository.
 */
package all.me.app.data.di

import all.me.app.data.repository.conversation.ConversationCheckRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object ConversationCheckRepositoryFactory : Function2<Scope, DefinitionParameters, ConversationCheckRepository> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ConversationCheckRepository{
        // The one constructor dependency is fetched from the scope by inferred type, and
        // resolution fails at this point if no matching definition exists.
        return ConversationCheckRepository(scope.get())
    }

}
