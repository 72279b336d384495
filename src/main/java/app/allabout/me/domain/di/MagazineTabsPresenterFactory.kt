/*
 * Assembles MagazineTabsPresenter from four dependencies looked up in the Koin scope, each by the
 * type of its constructor position.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.MagazineTabsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MagazineTabsPresenterFactory {
    fun create(scope: Scope, params: DefinitionParameters): MagazineTabsPresenter {
        return MagazineTabsPresenter(scope.get(), scope.get(), scope.get(), scope.get())
    }
}
