/*
 * Creates a SyncHotFeedUseCase for Koin with its single dependency resolved from the scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.hot.SyncHotFeedUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncHotFeedUseCaseFactory : Function2<Scope, DefinitionParameters, SyncHotFeedUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SyncHotFeedUseCase {
            // The one get() infers its type from the constructor, and DefinitionParameters stay
            // unused.
            return SyncHotFeedUseCase(scope.get())
        }

}
