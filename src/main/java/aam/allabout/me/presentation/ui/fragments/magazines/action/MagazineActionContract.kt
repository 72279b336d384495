package aam.allabout.me.presentation.ui.fragments.magazines.action

import all.me.app.model.magazine.Magazine
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.Presenter
import all.me.core.ui.widgets.uibox.UiBoxItem

/**
 * Actions a user can pick from a magazine's ui box menu.
 */
interface MagazineActionContract {

    interface MagazineActionView : BaseFragmentView, ErrorHandler {

        /**
         * showSubscribe is passed through as given; this presenter always passes true.
         */
        fun showUnsubscribeDialog(magazine: Magazine, showSubscribe: Boolean)

        fun copyToClipboard(value: String)

        fun onComplainSuccess()

    }

    interface MagazineActionPresenter : Presenter<MagazineActionView> {

        /**
         * Handles a ui box action performed on a magazine
         */
        fun onUiBoxMagazineActionClick(magazine: Magazine, uiBoxItem: UiBoxItem, postId: String? = null, adId: String? = null)
    }

}
