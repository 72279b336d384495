/*
 * Stores the hot screen's list layout type in preferences and reads it back, returning 2 when
 * nothing is stored, the same default the feed presenter uses.
 */
package aam.allabout.me.presentation.ui.fragments.hot

import aam.allabout.me.presentation.mvp.base.MvpFragmentPresenter
import all.me.app.utils.PrefUtils

class HotPresenterImpl : MvpFragmentPresenter<HotContract.HotView>(), HotContract.HotPresenter {

    override fun setLayoutType(layoutType: Int) {
        PrefUtils.setLayoutTypeFeed(layoutType)
    }

    override fun getLayoutType(): Int {
        return PrefUtils.getLayoutTypeFeed() ?: 2
    }
}
