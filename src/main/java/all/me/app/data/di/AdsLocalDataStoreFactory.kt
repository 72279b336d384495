/*
 * Koin definition function that builds an AdsLocalDataStore through its no-argument constructor,
 * so it needs no other definitions from the scope.
 */
package all.me.app.data.di

import all.me.app.data.repository.ad.AdsLocalDataStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object AdsLocalDataStoreFactory : Function2<Scope, DefinitionParameters, AdsLocalDataStore> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AdsLocalDataStore{
        return AdsLocalDataStore()
    }

}
