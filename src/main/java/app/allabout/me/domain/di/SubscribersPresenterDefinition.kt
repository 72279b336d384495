/*
 * Builds a SubscribersPresenterImpl for Koin, resolving the user-subscribers sync and load use
 * cases from the given scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.users.subscribers.SubscribersPresenterImpl
import all.me.app.domain.usecase.user.SyncUserSubscribersUseCase
import all.me.app.domain.usecase.user.LoadUserSubscribersUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SubscribersPresenterDefinition : (Scope, DefinitionParameters) -> SubscribersPresenterImpl {

    /**
     * The arguments are positional: sync first, then load. Koin throws if either type has no
     * binding reachable from this scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SubscribersPresenterImpl(
            scope.get<SyncUserSubscribersUseCase>(),
            scope.get<LoadUserSubscribersUseCase>()
    )
}
