/*
 * Pairs the settings view and presenter interfaces: the presenter hands a built list of
 * SettingsItem to showItems, and the view reports row clicks back through onItemClick with a
 * screen tag and an optional parameter.
 */
package app.allabout.me.presentation.ui.fragments.settings

import all.me.core.ui.base.fragment.BaseFragmentView
import all.me.core.ui.base.fragment.ErrorHandler
import all.me.core.ui.base.presenter.ScreenNavigation
import all.me.core.ui.base.presenter.Presenter

class SettingsContract {

    interface SettingsView : BaseFragmentView, ErrorHandler {

        fun showItems(items: List<SettingsItem>)
    }

    interface SettingsPresenterContract : Presenter<SettingsView>, ScreenNavigation {

        fun onItemClick(screenTag: String, screenParam: Any?)
    }

}
