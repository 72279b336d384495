/*
 * Creates an AdIncomeInfoPresenter that takes no dependencies, so nothing is resolved from Koin.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.profile.personal_account.ad_income_info.AdIncomeInfoPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdIncomeInfoFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): AdIncomeInfoPresenter {
        // scope and params both go unused, and each call returns a new instance.
        return AdIncomeInfoPresenter()
    }
}
