/*
 * Koin definition function that builds a BoxCommentLocalDataStore with no arguments.
 */
package all.me.app.data.di

import all.me.app.data.repository.comment.BoxCommentLocalDataStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object BoxCommentLocalDataStoreFactory : Function2<Scope, DefinitionParameters, BoxCommentLocalDataStore> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): BoxCommentLocalDataStore {
        // Each call constructs a new instance; any sharing depends on how the definition is
        // registered.
        return BoxCommentLocalDataStore()
    }

}
