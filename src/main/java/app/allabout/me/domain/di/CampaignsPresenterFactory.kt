/*
 * Builds a CampaignsPresenter that takes no injected dependencies, so the scope is never consulted
 * and each call returns a new instance.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.advertising.campaigns.CampaignsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CampaignsPresenterFactory {

    fun create( scope: Scope, params: DefinitionParameters): CampaignsPresenter {
        return CampaignsPresenter()
    }
}
