/*
 * Koin definition function that builds ContactRemoteDataStoreImpl.
 */
package all.me.app.data.di

import all.me.app.data.repository.contacts.ContactRemoteDataStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object ContactRemoteDataStoreFactory : Function2<Scope, DefinitionParameters, ContactRemoteDataStoreImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ContactRemoteDataStoreImpl {
        // Its single constructor argument is resolved from the scope by the expected parameter
        // type, so that type must be registered before this runs.
        return ContactRemoteDataStoreImpl(scope.get())
    }

}
