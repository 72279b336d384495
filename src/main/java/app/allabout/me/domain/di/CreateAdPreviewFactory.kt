/*
 * Builds a NewAcPreviewPresenter whose only dependency is the PostDataSource declared in
 * NewAcPreviewContract, resolved from the Koin scope.
 */
package app.allabout.me.domain.di

import aam.allabout.me.presentation.ui.fragments.create_ad.preview.NewAcPreviewContract.PostDataSource
import aam.allabout.me.presentation.ui.fragments.create_ad.preview.NewAcPreviewPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CreateAdPreviewFactory {

    fun create( scope: Scope, params: DefinitionParameters): NewAcPreviewPresenter {

        // Resolution fails with a Koin error if nothing in the scope provides this contract type.
        val postDataSource = scope.get<PostDataSource>()

        return NewAcPreviewPresenter(postDataSource )
    }

}
