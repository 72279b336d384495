/*
 * Builds a MyProductsTabsPresenter from a GetCurrentUserUseCase and a MagazineDetailUseCase, both
 * resolved from the Koin scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.showcase.my_products.MyProductsTabsPresenter
import all.me.app.domain.usecase.magazine.MagazineDetailUseCase
import all.me.app.domain.usecase.user.GetCurrentUserUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MyProductsFactory {

    @Suppress("RemoveExplicitTypeArguments", "UNUSED_PARAMETER")
    fun create(scope: Scope, params: DefinitionParameters): MyProductsTabsPresenter {
        // MagazineDetailUseCase is the same type that MagazinePresenterFactory and
        // ShowcaseProductsFactory request, so all three factories resolve it from the same
        // definition.
        val presenter = MyProductsTabsPresenter(
            loadMyUserUseCase = scope.get() as GetCurrentUserUseCase,
            loadMagazineUseCase = scope.get() as MagazineDetailUseCase
        )
        return presenter
    }
}
