/*
 * Creates PostActionPresenter by pulling ten dependencies from the Koin scope in constructor
 * order; the argument position alone fixes which type each scope.get() resolves.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.posts.action.PostActionPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PostActionsProvider {
    fun create(scope: Scope, params: DefinitionParameters): PostActionPresenter {
        return PostActionPresenter(scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get())
    }
}
