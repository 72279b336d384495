/*
 * Defines how the transaction details screen and its presenter talk: the presenter loads a
 * transaction by id, and the view shows it and reports repeat taps. Both sides also take on the
 * code-entry contract's roles.
 */
package app.allabout.me.presentation.ui.fragments.profile.personal_account.details

import all.me.app.model.Transaction
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter
import aam.allabout.me.presentation.ui.fragments.profile.personal_account.code.CodeEntryContract
import io.reactivex.Observable

interface DetailsContract {

    interface DetailsPresenter : CodeEntryContract.RequestCodeHolder, Presenter<DetailsContract.DetailsView> {

        fun loadTransaction(id: String)

    }

    interface DetailsView : CodeEntryContract.CodeEntryView, BaseFragmentView {

        fun showTransaction(transaction: Transaction)

        fun repeatClicks(): Observable<Unit>

    }

}
