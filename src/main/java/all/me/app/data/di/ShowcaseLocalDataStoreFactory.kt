/*
 * Koin definition function that builds ShowcaseLocalDataStoreImpl through its no-argument
 * constructor.
 */
package all.me.app.data.di

import all.me.app.data.repository.showcase.ShowcaseLocalDataStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object ShowcaseLocalDataStoreFactory : Function2<Scope, DefinitionParameters, ShowcaseLocalDataStoreImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ShowcaseLocalDataStoreImpl{
        // No scope lookups happen here, so this definition resolves without any other definitions.
        return ShowcaseLocalDataStoreImpl()
    }

}
