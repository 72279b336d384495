/*
 * Koin definition function that builds a ContactObjectBoxStore.
 */
package all.me.app.data.di

import all.me.app.data.repository.contacts.ContactObjectBoxStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object ContactObjectBoxStoreFactory : Function2<Scope, DefinitionParameters, ContactObjectBoxStore> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ContactObjectBoxStore{
        // Its one dependency comes from the scope, with the type inferred from the constructor
        // parameter; the lookup fails if nothing is bound.
        return ContactObjectBoxStore(scope.get())
    }

}
