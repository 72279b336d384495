/*
 * Builds a NewMessagePresenter from the user-subscription sync and load use cases, both resolved
 * by type from the Koin scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.users.newmessage.NewMessagePresenter
import all.me.app.domain.usecase.user.LoadUserSubscriptionsUseCase
import all.me.app.domain.usecase.user.SyncUserSubscriptionsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NewMessagePresenterFactory {
    fun create(scope: Scope, params: DefinitionParameters): NewMessagePresenter {

        val syncUserSubscriptionsUseCase = scope.get<SyncUserSubscriptionsUseCase>()
        val loadUserSubscriptionsUseCase = scope.get<LoadUserSubscriptionsUseCase>()

        // The arguments are positional, with the sync use case first and the load use case second,
        // following the constructor's order.
        return NewMessagePresenter(
            syncUserSubscriptionsUseCase,
            loadUserSubscriptionsUseCase
        )
    }
}
