/*
 * Koin definition function that builds PhoneCountryRepositoryImpl.
 */
package all.me.app.data.di

import all.me.app.data.repository.phonecountry.PhoneCountryRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object PhoneCountryRepositoryFactory : Function2<Scope, DefinitionParameters, PhoneCountryRepositoryImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PhoneCountryRepositoryImpl{
        // Two positional scope lookups; each infers its type from the constructor parameter at the
        // same position, so reordering those parameters changes what each resolves.
        return PhoneCountryRepositoryImpl(scope.get(),scope.get())
    }

}
