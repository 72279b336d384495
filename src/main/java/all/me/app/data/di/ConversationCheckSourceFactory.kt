/*
 * Koin definition function that builds a ConversationCheckSource.
 */
package all.me.app.data.di

import all.me.app.data.repository.conversation.ConversationCheckSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object ConversationCheckSourceFactory : Function2<Scope, DefinitionParameters, ConversationCheckSource> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ConversationCheckSource{
        // Its single dependency comes from the scope, with the requested type inferred from the
        // constructor parameter rather than named explicitly here.
        return ConversationCheckSource(scope.get())
    }

}
