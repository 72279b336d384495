package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.showcase.home.ShowcaseHomePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShowcaseHomeProvider {
    /**
     * Six arguments resolved by type; creation fails if any type lacks a definition in the
     * scope.
     */
    fun create(scope: Scope, params: DefinitionParameters): ShowcaseHomePresenter {
        return ShowcaseHomePresenter(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
