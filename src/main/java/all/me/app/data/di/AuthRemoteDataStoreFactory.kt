/*
 * Koin definition function that builds AuthRemoteDataStoreImpl.
 */
package all.me.app.data.di

import all.me.app.data.repository.phonecountry.AuthRemoteDataStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object AuthRemoteDataStoreFactory : Function2<Scope, DefinitionParameters, AuthRemoteDataStoreImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AuthRemoteDataStoreImpl{
        // The single constructor dependency is looked up in the scope by the parameter's declared
        // type, and the lookup fails if no definition matches.
        return AuthRemoteDataStoreImpl(scope.get())
    }

}
