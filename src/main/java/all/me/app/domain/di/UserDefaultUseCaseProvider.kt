package all.me.app.domain.di

import all.me.app.domain.usecase.user.UserDefaultUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserDefaultUseCaseProvider {
    fun create(s: Scope, params: DefinitionParameters): UserDefaultUseCase {
        // No scope lookups happen; every create call builds a new instance.
        return UserDefaultUseCase()
    }
}
