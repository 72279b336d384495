/*
 * Builds a ChangeAccountUseCase from a Koin scope by resolving its two dependencies there and
 * handing them to the constructor.
 */
package all.me.app.domain.di

import all.me.app.data.repository.user.IUserExtendedLocalDataStore
import all.me.app.domain.usecase.user.ChangeAccountUseCase
import all.me.core.domain.RxDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ChangeAccountUseCaseFactory {
    operator fun invoke(scope: Scope, it: DefinitionParameters): ChangeAccountUseCase {
        // A null qualifier asks the scope for the unqualified RxDataSource definition, and null
        // parameters pass nothing on to it.
        val dataSource = scope.get<RxDataSource>(null, null)
        val userStore = scope.get<IUserExtendedLocalDataStore>(null, null)
        return ChangeAccountUseCase(dataSource, userStore)
    }
}
