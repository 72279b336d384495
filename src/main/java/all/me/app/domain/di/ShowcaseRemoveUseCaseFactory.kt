package all.me.app.domain.di

import all.me.app.domain.usecase.showcase.ShowcaseRemoveUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ShowcaseRemoveUseCaseFactory : (Scope, DefinitionParameters) -> ShowcaseRemoveUseCase {
    /**
     * The explicit return type pins the result type, and the parameter holder is never read.
     */
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ShowcaseRemoveUseCase {
        return ShowcaseRemoveUseCase(scope.get(), scope.get())
    }
}
