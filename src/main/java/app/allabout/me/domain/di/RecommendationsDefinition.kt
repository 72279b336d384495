/*
 * Builds a RecommendationsPresenter for Koin from three scope lookups: the
 * RecommendationsContract.Interactor as model, an InviteShareHelper and the SocketManager.
 */
package app.allabout.me.domain.di

import allabout.me.presentation.ui.fragments.users.recommendations.InviteShareHelper
import allabout.me.presentation.ui.fragments.users.recommendations.RecommendationsContract
import allabout.me.presentation.ui.fragments.users.recommendations.RecommendationsPresenter
import all.me.app.net.socket.SocketManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RecommendationsDefinition : Function2<Scope, DefinitionParameters, RecommendationsPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RecommendationsPresenter {

        // Each get resolves by type, so the SocketManager here is whatever instance Koin's
        // declaration for that type yields, and it is shared only if declared as a single.
        return RecommendationsPresenter(
                model = scope.get<RecommendationsContract.Interactor>(),
                shareOtherAppsHelper = scope.get<InviteShareHelper>(),
                socketService = scope.get<SocketManager>()
        )
    }
}
