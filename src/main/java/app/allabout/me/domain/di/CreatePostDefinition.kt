/*
 * Koin definition for CreatePostPresenter that resolves GetPostUseCase, CreateOrUpdatePostUseCase
 * and SaveGeoPlace from the scope and hands them to the constructor.
 */
package app.allabout.me.domain.di

import app.allabout.me.presentation.ui.fragments.create_post.CreatePostPresenter
import all.me.app.domain.usecase.geo.SaveGeoPlace
import all.me.app.domain.usecase.posts.GetPostUseCase
import all.me.app.domain.usecase.posts.v2.CreateOrUpdatePostUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CreatePostDefinition : Function2<Scope, DefinitionParameters, CreatePostPresenter> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CreatePostPresenter {

        // saveLastConsumedPlaceUseCase receives a SaveGeoPlace; if that type has no Koin
        // declaration, resolution fails here and no presenter is created.
        return CreatePostPresenter(
                loadPostUseCase = scope.get<GetPostUseCase>(),
                createOrUpdatePostUseCase = scope.get<CreateOrUpdatePostUseCase>(),
                saveLastConsumedPlaceUseCase = scope.get<SaveGeoPlace>()
        )
    }


}
