/*
 * Returns a new UtcTimeUseCase on each call, built with no constructor arguments.
 */
package all.me.app.domain.di

import all.me.app.domain.usecase.time.UtcTimeUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UtcTimeUseCaseFactory {

    fun create(scope: Scope, params: DefinitionParameters): UtcTimeUseCase {
        return UtcTimeUseCase()
    }
}
