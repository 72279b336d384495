/*
 * Creates MagazineActionPresenterImpl from a Koin scope; each scope.get() infers its type from the
 * matching constructor parameter.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionPresenterImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MagazineActionsProvider {
    fun create(scope: Scope, params: DefinitionParameters): MagazineActionPresenterImpl {
        return MagazineActionPresenterImpl(scope.get(), scope.get())
    }
}
