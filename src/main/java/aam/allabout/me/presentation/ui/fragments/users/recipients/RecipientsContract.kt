/*
 * Names the recipients screen's view and presenter as the shared users view and presenter, with no
 * added members.
 */
package aam.allabout.me.presentation.ui.fragments.users.recipients

import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersPresenter
import aam.allabout.me.presentation.ui.fragments.users.mvp.UsersView

interface RecipientsContract {
    interface View : UsersView
    interface Presenter : UsersPresenter<View>
}
