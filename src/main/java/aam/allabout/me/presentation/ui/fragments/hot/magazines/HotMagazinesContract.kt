/*
 * Narrows the shared magazines view and presenter contracts to the hot magazines tab.
 */
package aam.allabout.me.presentation.ui.fragments.hot.magazines

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.MagazinesPresenter
import aam.allabout.me.presentation.ui.fragments.magazines.mvp.MagazinesView

interface HotMagazinesContract {

    interface HotMagazinesView : MagazinesView


    interface HotMagazinesPresenter : MagazinesPresenter<HotMagazinesView>
}
