/*
 * Koin definition function that builds ContactRepositoryImpl.
 */
package all.me.app.data.di

import all.me.app.data.repository.contacts.ContactRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object ContactRepositoryFactory : Function2<Scope, DefinitionParameters, ContactRepositoryImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ContactRepositoryImpl{
        // The first argument binds by position and the second by the name remoteStore, and each
        // get() takes its type from the parameter it binds to.
        return ContactRepositoryImpl(scope.get(), remoteStore = scope.get())
    }

}
