/*
 * Koin definition function that builds PhoneCountryLocalDataStoreImpl.
 */
package all.me.app.data.di

import all.me.app.data.repository.phonecountry.PhoneCountryLocalDataStoreImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.Function2

internal object PhoneCountryLocalDataStoreFactory : Function2<Scope, DefinitionParameters, PhoneCountryLocalDataStoreImpl> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): PhoneCountryLocalDataStoreImpl{
        // The single constructor argument is resolved from the scope by its declared type, so this
        // definition depends on that type being registered as well.
        return PhoneCountryLocalDataStoreImpl(scope.get())
    }

}
