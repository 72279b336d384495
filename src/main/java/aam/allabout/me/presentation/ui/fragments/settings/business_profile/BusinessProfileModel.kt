/*
 * Adapts the two user use cases to the model contract. It reads the profile id from PrefUtils on
 * every call, so callers pass only the desired flag. changeBusinessProfile wraps that id and the
 * flag in ChangeBusParams.
 */
package aam.allabout.me.presentation.ui.fragments.settings.business_profile

import all.me.app.domain.usecase.user.ChangeUserBusUseCase
import all.me.app.domain.usecase.user.UserDetailsUseCase
import all.me.app.utils.PrefUtils

class BusinessProfileModel(
    private val mChangeBusinessProfileUseCase: ChangeUserBusUseCase,
    private val mLoadUserUseCase: UserDetailsUseCase
) : BusinessProfileContract.Model {

    override fun loadCurrentUser() = mLoadUserUseCase.observe(PrefUtils.getProfileIdOrEmpty())

    override fun changeBusinessProfile(enable: Boolean) =
            mChangeBusinessProfileUseCase.execute(
                    ChangeUserBusUseCase.ChangeBusParams(
                            PrefUtils.getProfileIdOrEmpty(),
                            enable)
            )
}
