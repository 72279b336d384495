/*
 * Builds a SearchMagazinesPresenter from SyncMagazinesUseCase and LoadMagazinesUseCase, both
 * resolved from the Koin scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.magazines.search.SearchMagazinesPresenter
import all.me.app.domain.usecase.magazine.LoadMagazinesUseCase
import all.me.app.domain.usecase.magazine.SyncMagazinesUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchMagazinesPresenterFactory {
    fun create(scope: Scope, params: DefinitionParameters): SearchMagazinesPresenter {
        val syncMagazinesUseCase = scope.get<SyncMagazinesUseCase>()
        // findMagazinesUseCase holds a LoadMagazinesUseCase and goes second in the constructor
        // call, after the sync use case.
        val findMagazinesUseCase = scope.get<LoadMagazinesUseCase>()

        return SearchMagazinesPresenter(
            syncMagazinesUseCase,
            findMagazinesUseCase
        )
    }
}
