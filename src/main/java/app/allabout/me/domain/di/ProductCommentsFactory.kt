/*
 * Builds a ProductCommentsPresenter holding five use cases from the Koin scope, covering loading,
 * syncing, creating and deleting product comments, plus filing a complaint; params is ignored.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.showcase.viewer.comments.ProductCommentsPresenter
import all.me.app.domain.usecase.complaint.ComplainUseCase
import all.me.app.domain.usecase.showcase.CreateProductCommentUseCase
import all.me.app.domain.usecase.showcase.ProductCommentsUseCase
import all.me.app.domain.usecase.showcase.DeleteProductCommentUseCase
import all.me.app.domain.usecase.showcase.SyncProductCollectionUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductCommentsFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): ProductCommentsPresenter {
        // SyncProductCollectionUseCase feeds syncCommentsUseCase, and ComplainUseCase comes from
        // the complaint package; each lookup uses its cast type, so a missing definition for any
        // of them makes get throw.
        val presenter = ProductCommentsPresenter(
            loadCommentsUseCase = scope.get() as ProductCommentsUseCase,
            syncCommentsUseCase = scope.get() as SyncProductCollectionUseCase,
            createCommentUseCase = scope.get() as CreateProductCommentUseCase,
            deleteCommentUseCase = scope.get() as DeleteProductCommentUseCase,
            complainUseCase = scope.get() as ComplainUseCase
        )
        return presenter
    }
}
