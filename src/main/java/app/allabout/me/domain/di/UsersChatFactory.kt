package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.users.chat.SelectChatUsersPresenter
import all.me.app.domain.usecase.user.LoadUserSubscriptionsUseCase
import all.me.app.domain.usecase.user.SyncUserSubscriptionsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UsersChatFactory {

    /**
     * Resolves the same two subscription use cases as NewMessagePresenterFactory and passes them
     * positionally, sync first, to SelectChatUsersPresenter.
     */
    fun create( scope: Scope, params: DefinitionParameters): SelectChatUsersPresenter {
        val syncUserSubscriptionsUseCase = scope.get<SyncUserSubscriptionsUseCase>()
        val loadUserSubscriptionsUseCase = scope.get<LoadUserSubscriptionsUseCase>()

        return SelectChatUsersPresenter(
            syncUserSubscriptionsUseCase, loadUserSubscriptionsUseCase
        )
    }
}
