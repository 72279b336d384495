/*
 * Builds a SubscriptionsPresenterImpl for Koin, resolving the user-subscriptions sync and load use
 * cases from the given scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.users.subscriptions.SubscriptionsPresenterImpl
import all.me.app.domain.usecase.user.SyncUserSubscriptionsUseCase
import all.me.app.domain.usecase.user.LoadUserSubscriptionsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SubscriptionsPresenterDefinition : (Scope, DefinitionParameters) -> SubscriptionsPresenterImpl {

    /**
     * The sync use case fills the first constructor slot and the load use case the second. A
     * missing binding for either stops construction with an exception.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = SubscriptionsPresenterImpl(
            scope.get<SyncUserSubscriptionsUseCase>(),
            scope.get<LoadUserSubscriptionsUseCase>()
    )
}
