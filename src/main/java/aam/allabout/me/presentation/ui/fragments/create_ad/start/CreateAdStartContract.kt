/*
 * Defines the MVP contract for the first step of ad campaign creation. The View exposes user input
 * as Observables, such as text changes, focus loss, type clicks, review clicks and content
 * touches. It also takes rendering calls for field validity, errors, selection, the button state
 * and progress. The Presenter builds the action list, holds the selected position and receives the
 * request being filled.
 */
package aam.allabout.me.presentation.ui.fragments.create_ad.start

import aam.allabout.me.presentation.ui.fragments.create_ad.start.actions.AdAction
import all.me.app.net.error.ErrorCode
import all.me.app.net.model.ads.NewAcRequest
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.ScreenNavigation
import android.view.MotionEvent
import io.reactivex.Observable

interface CreateAdStartContract {

    interface View : BaseFragmentView, ErrorHandler {

        fun getCampaignName(): Observable<String>

        fun observeNameFocusLost(): Observable<Boolean>

        fun setNameValid(isValid: Boolean)

        /**
         * In the shown fragment, a null code clears the field's error instead of showing one.
         */
        fun showNameError(code: ErrorCode?)

        fun setCampaignName(name: String)

        fun getCampaignAddress(): Observable<String>

        fun observeAddressFocusLost(): Observable<Boolean>

        fun setAddressValid(isValid: Boolean)

        fun showAddressError(code: ErrorCode?)

        fun setCampaignAddress(campaignUrl: String)

        /**
         * Emits the adapter position of the tapped action item.
         */
        fun observeTypeClicks(): Observable<Int>

        fun setSelectedItem(position: Int)

        fun observeReviewClicks(): Observable<Any>

        fun setReviewButtonEnabled(isEnabled: Boolean)

        fun showProgress()

        fun hideProgress()

        fun observeContentTouches(): Observable<MotionEvent>
    }

    interface Presenter : all.me.core.ui.base.presenter.Presenter<View>, ScreenNavigation {
        fun createActionItems(actionTexts: Array<String>): List<AdAction>

        /**
         * The view reads this to drop taps on the item that is already selected and to uncheck the
         * previous item.
         */
        fun getSelectedPosition(): Int

        fun setNewAcRequest(newAcRequest: NewAcRequest)
    }
}
