/*
 * Declares the user-magazines view and presenter on the shared contracts; the presenter also
 * reports whether the listed magazines may be edited.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.user

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.MagazinesPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.mvp.MagazinesView

interface UserMagazinesContract {
    interface View : MagazinesView
    interface Presenter : MagazinesPresenter<View> {
        fun canEditMagazines(): Boolean
    }
}
