/*
 * Builds the personal account ContainerPresenter around one router resolved from the Koin scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.ContainerPresenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.container.navigation.PAFeatureRouter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

object PersonalAccountContainerProvider {
    /**
     * Koin matches only a definition declared with this exact qualifier, so an unqualified router
     * binding would not satisfy it.
     */
    fun create(scope: Scope, params: DefinitionParameters): ContainerPresenter {
        // The router is resolved under the personal account feature's type qualifier
        return ContainerPresenter(scope.get(TypeQualifier(PAFeatureRouter::class)))
    }
}
