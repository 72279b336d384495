/*
 * Constructs a MagazineEditPresenter and resolves all seven of its constructor dependencies from
 * the Koin scope, in the order the constructor declares them.
 */
package aam.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.magazines.magazine.editor.MagazineEditPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MagazineEditPresenterDefinition : Function2<Scope, DefinitionParameters, MagazineEditPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MagazineEditPresenter {
        // Each get() infers its type from its own parameter, so adding or changing constructor
        // parameters needs a matching binding for every new type.
        return MagazineEditPresenter(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
        )
    }
}
