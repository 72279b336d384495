/*
 * Declares the own-magazines view and presenter as sub-types of the shared magazines view and
 * presenter, with the presenter bound to this view.
 */
package aam.allabout.me.presentation.ui.fragments.magazines.own

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.MagazinesPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.mvp.MagazinesView

interface MyMagazinesContract {
    interface View : MagazinesView
    interface Presenter : MagazinesPresenter<View>
}
