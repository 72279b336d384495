/*
 * Links a view that shows one hint and emits skip and next clicks with a presenter that takes open
 * params and handles back presses.
 */
package aam.allabout.me.presentation.ui.fragments.hints

import all.me.core.ui.base.fragment.BaseFragmentView
import io.reactivex.Observable

interface HintsContract {
    interface View : BaseFragmentView {
        fun showHint(hint: HintUi)

        fun skipClicks(): Observable<Unit>

        fun nextClicks(): Observable<Unit>
    }

    interface Presenter : all.me.core.ui.base.presenter.Presenter<HintsContract.View> {

        fun setOpenParams(params: HintsOpenParams?)

        fun onBackPressed()
    }

}
