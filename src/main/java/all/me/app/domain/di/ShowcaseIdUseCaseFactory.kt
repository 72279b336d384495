package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ShowcaseIdUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ShowcaseIdUseCaseFactory : Function2<Scope, DefinitionParameters, ShowcaseIdUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ShowcaseIdUseCase {
            // Arguments are matched by type, so reordering constructor parameters needs no change
            // here.
            return ShowcaseIdUseCase(scope.get(),scope.get())
        }

}
