/*
 * Builds a SyncAdsUseCase whose single repository dependency is resolved from the Koin scope.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.ads.SyncAdsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SyncAdsUseCaseFactory {
    fun create(scope: Scope, params: DefinitionParameters): SyncAdsUseCase {
        return SyncAdsUseCase(
            repository = scope.get()
        )
    }
}
