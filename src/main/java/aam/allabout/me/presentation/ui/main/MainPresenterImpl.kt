/*
 * Main screen presenter that adds nothing to BasePresenter except exposing the Cicerone it is
 * constructed with through the contract's cicerone property.
 */
package aam.allabout.me.presentation.ui.main

import aam.allabout.me.presentation.mvp.BasePresenter
import aam.allabout.me.presentation.mvp.ScreenRouter
import ru.terrakok.cicerone.Cicerone

class MainPresenterImpl(fragmentCicerone: Cicerone<ScreenRouter>) :
        BasePresenter<MainContract.View>(), MainContract.MainPresenter {

    override val cicerone: Cicerone<ScreenRouter> = fragmentCicerone
}
