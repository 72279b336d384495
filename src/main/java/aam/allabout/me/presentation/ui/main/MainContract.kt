/*
 * Declares the main activity's view and presenter contract; its result-aware presenter exposes a
 * Cicerone whose router is a ScreenRouter.
 */
package aam.allabout.me.presentation.ui.main

import aam.allabout.me.presentation.mvp.ActivityView
import aam.allabout.me.presentation.mvp.ResultPresenter
import aam.allabout.me.presentation.mvp.ScreenRouter
import ru.terrakok.cicerone.Cicerone

interface MainContract {

    interface View : ActivityView

    interface MainPresenter : ResultPresenter<View> {
        val cicerone: Cicerone<ScreenRouter>
    }

}
