/*
 * Builds a SplashPresenter for Koin. Its two dependencies are a token store and an analytics
 * tracker, not use cases.
 */
package app.allabout.me.domain.di

import all.me.app.analytics.AnalyticsTracker
import all.me.app.net.token.TokenStore
import aam.allabout.me.presentation.ui.splash.SplashPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SplashPresenterDefinition : (Scope, DefinitionParameters) -> SplashPresenter {

    /**
     * Both are resolved by type with no qualifier, so each must have an unqualified binding in the
     * scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            SplashPresenter(
                    scope.get<TokenStore>(),
                    scope.get<AnalyticsTracker>()
            )
}
