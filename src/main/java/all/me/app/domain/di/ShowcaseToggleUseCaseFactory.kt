package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ShowcaseToggleUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcaseToggleUseCaseFactory : Function2<Scope, DefinitionParameters, ShowcaseToggleUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShowcaseToggleUseCase {
            // Both lookups happen eagerly, before the ShowcaseToggleUseCase constructor body runs.
            return ShowcaseToggleUseCase(scope.get(),scope.get())
        }

}
