package app.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.settings.email.update_unverified.UpdateUnverifiedEmailPresenter
import all.me.app.domain.usecase.auth.CheckAuthStateUseCase
import all.me.app.domain.usecase.user.ChangeAccountSettingsUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateUnverifiedEmailDefinition : Function2<Scope, DefinitionParameters, UpdateUnverifiedEmailPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UpdateUnverifiedEmailPresenter {

        // Koin looks up each dependency by the requested type, so ChangeAccountSettingsUseCase must be
        // declared or bound under exactly that type in this scope.
        return UpdateUnverifiedEmailPresenter(
                updateUnverifiedEmailConfirmUseCase = scope.get<CheckAuthStateUseCase>(),
                changeUserAccountSettingsUseCase = scope.get<ChangeAccountSettingsUseCase>(),
                loadUserUseCase = scope.get<UserDetailsUseCase>()
        )
    }
}
