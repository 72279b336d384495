package app.allabout.me.domain.di

import aam.allabout.me.presentation.mvp.ScreenRouter
import aam.allabout.me.presentation.ui.main.MainPresenterImpl
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import ru.terrakok.cicerone.Cicerone

/**
 * Dropping the qualifier makes Koin look up an unqualified Cicerone binding, which throws if none is
 * registered.
 */
object MainPresenterDefinition : (Scope, DefinitionParameters) -> MainPresenterImpl {

    // The dependency is registered under the ScreenRouter type qualifier
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            MainPresenterImpl(scope.get<Cicerone<ScreenRouter>>(TypeQualifier(ScreenRouter::class)))
}
