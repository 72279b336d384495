/*
 * Shows the hot magazines tab through the shared magazines view with swipe enabled and resolves
 * its presenter by the HotMagazinesPresenter type.
 */
package aam.allabout.me.presentation.ui.fragments.hot.magazines

import aam.allabout.me.presentation.ui.fragments.magazines.mvp.AbstractMagazinesView
import kotlin.reflect.KClass

class HotMagazinesFragment : AbstractMagazinesView<HotMagazinesContract.HotMagazinesView, HotMagazinesContract.HotMagazinesPresenter>(),
        HotMagazinesContract.HotMagazinesView {

    override val presenterClass: KClass<HotMagazinesContract.HotMagazinesPresenter>
        get() = HotMagazinesContract.HotMagazinesPresenter::class

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    companion object {

        fun newInstance(): HotMagazinesFragment {

            // No arguments are passed to fillArguments, and its result is cast back to this class
            // before it is returned.
            val args = null
            val fragment = HotMagazinesFragment()
                .fillArguments(args, false) as HotMagazinesFragment
            return fragment
        }
    }
}
