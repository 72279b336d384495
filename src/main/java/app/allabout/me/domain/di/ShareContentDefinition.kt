/*
 * Koin definition that assembles a SharePresenter from four share use cases resolved by type from
 * the calling scope: ShareItemsUseCase, SyncShareItemUseCase, UpdateShareItemUseCase and
 * ShareCountUseCase.
 */
package app.allabout.me.domain.di

import all.me.app.domain.usecase.posts.share.ShareCountUseCase
import all.me.app.domain.usecase.posts.share.ShareItemsUseCase
import all.me.app.domain.usecase.posts.share.SyncShareItemUseCase
import all.me.app.domain.usecase.posts.share.UpdateShareItemUseCase
import app.allabout.me.presentation.ui.fragments.share.content.SharePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShareContentDefinition : Function2<Scope, DefinitionParameters, SharePresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SharePresenter {

        // clearAllShareItemSelectionsUseCase is bound to ShareCountUseCase; the parameter names
        // come from the presenter and the types from Koin, so check both when editing.
        return SharePresenter(
                loadShareItemsUseCase = scope.get<ShareItemsUseCase>(),
                syncShareItemsUseCase = scope.get<SyncShareItemUseCase>(),
                selectShareItemUseCase = scope.get<UpdateShareItemUseCase>(),
                clearAllShareItemSelectionsUseCase = scope.get<ShareCountUseCase>()
        )
    }
}
