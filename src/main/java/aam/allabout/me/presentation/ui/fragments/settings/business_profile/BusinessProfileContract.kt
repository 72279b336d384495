/*
 * Defines the business-profile settings contract: the view streams switch clicks and shows switch
 * and loading state, the presenter drives that view, and the model loads the user and submits the
 * business flag.
 */
package aam.allabout.me.presentation.ui.fragments.settings.business_profile

import all.me.app.model.stats.User
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import io.reactivex.Observable

interface BusinessProfileContract {

    interface View : BaseFragmentView, ErrorHandler {
        fun observeSwitchClicks(): Observable<Any>
        fun setSwitchOn(isOn:Boolean)
        fun setLoading(isLoading: Boolean)
    }

    interface Presenter : all.me.core.ui.base.presenter.Presenter<View>

    interface Model {
        fun loadCurrentUser(): Observable<User>
        fun changeBusinessProfile(enable: Boolean): Observable<Boolean>
    }
}
