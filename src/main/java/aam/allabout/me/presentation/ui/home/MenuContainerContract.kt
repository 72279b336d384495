/*
 * Declares the view and presenter pair for a menu container. The view reports whether it can
 * consume a back press, and the presenter exposes a navigator manager and narrows getRouter to
 * ScreenRouter.
 */
package aam.allabout.me.presentation.ui.home

import all.me.core.navigation.NavigatorManager
import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.presenter.Presenter as MvpPresenter

interface MenuContainerContract {

    interface View : BaseFragmentView {
        fun canHandleBack(): Boolean
    }

    interface Presenter : MvpPresenter<View> {
        val cicerone: NavigatorManager

        override fun getRouter(): aam.allabout.me.presentation.mvp.ScreenRouter
    }


}
