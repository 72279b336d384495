/*
 * Koin definition function that builds ShowcaseRemoteDataStoreImpl.
 */
package all.me.app.data.di

import all.me.app.data.repository.showcase.ShowcaseRemoteDataStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object ShowcaseRemoteDataStoreFactory : Function2<Scope, DefinitionParameters, ShowcaseRemoteDataStoreImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ShowcaseRemoteDataStoreImpl{
        // The named argument showcaseAPIService ties the scope lookup to that parameter, so get()
        // resolves that parameter's declared type no matter where it sits in the constructor.
        return ShowcaseRemoteDataStoreImpl(showcaseAPIService = scope.get())
    }

}
