/*
 * Defines how a single magazine screen's view and presenter talk. The view shows a Magazine, gives
 * click streams for the articles, members and contacts counters, and can open the posts screen.
 * The presenter is set up with the ids and handles magazine dialog actions.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.magazine

import aam.allabout.me.presentation.ui.fragments.magazines.action.MagazineActionContract.MagazineActionView
import all.me.app.model.magazine.Magazine
import all.me.core.ui.base.fragment.ItemListView
import all.me.core.ui.base.presenter.SyncablePresenter
import all.me.core.ui.widgets.uibox.UiBoxItem
import io.reactivex.Observable

interface MagazineContract {

    interface MagazineView: MagazineActionView, ItemListView {

        fun showMagazine(magazine: Magazine)

        fun articlesClicks() : Observable<Unit>

        fun membersClicks() : Observable<Unit>

        fun contactsClicks() : Observable<Unit>

        fun openPostsScreen()
    }

    interface MagazinePresenter2: SyncablePresenter<MagazineView> {

        fun onMagazineAction(magazine: Magazine, actionType: UiBoxItem)

        /**
         * Nullable: OpenMagazineParams built from a Product sets it to null.
         */
        var adId: String?

        val magazine: Magazine?

        var magazineId: String
    }
}
