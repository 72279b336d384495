/*
 * Converts a User into a profile-update request builder seeded with the user's id, coordinates and
 * location text. It is an RxJava Function, so it can be passed directly to operators such as map.
 */
package aam.allabout.me.presentation.ui.fragments.posts.action

import all.me.app.domain.usecase.user.UpdateUserProfileUseCase
import all.me.app.model.stats.User
import io.reactivex.functions.Function

internal object AdSettingsMapper : Function<User, UpdateUserProfileUseCase.UpdateProfileParams.RequestBuilder> {
    override fun apply(it: User): UpdateUserProfileUseCase.UpdateProfileParams.RequestBuilder =
        UpdateUserProfileUseCase.UpdateProfileParams.RequestBuilder(it.id, it.coordinates, it.locationText)
}
