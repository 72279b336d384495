/*
 * Supplies HotMagazinesPresenterImpl to Koin as a definition, built from HotMagazineUseCase and
 * SyncHotMagazineUseCase resolved by type from the scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.hot.magazines.HotMagazinesPresenterImpl
import all.me.app.domain.usecase.hot.HotMagazineUseCase
import all.me.app.domain.usecase.hot.SyncHotMagazineUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object HotItemDefinition : Function2<Scope, DefinitionParameters, HotMagazinesPresenterImpl> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HotMagazinesPresenterImpl {

        // Each call constructs a new presenter holding whatever instances the scope returns for
        // those two types.
        return HotMagazinesPresenterImpl(
                loadHotMagazinesUseCase = scope.get<HotMagazineUseCase>(),
                syncHotMagazinesUseCase = scope.get<SyncHotMagazineUseCase>()
        )
    }

}
