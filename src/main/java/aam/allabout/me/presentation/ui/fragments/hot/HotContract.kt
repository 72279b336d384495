/*
 * Declares the hot screen's contracts: a pager-hosting view and a tab presenter that reads and
 * stores a list layout type.
 */
package aam.allabout.me.presentation.ui.fragments.hot

import all.me.core.ui.base.fragment.PagerHost
import all.me.core.ui.base.presenter.TabPresenterContract

interface HotContract {

    interface HotView : PagerHost

    interface HotPresenter : TabPresenterContract<HotView> {

        fun getLayoutType(): Int

        fun setLayoutType(layoutType: Int)
    }

    companion object InstanceHolder
}
