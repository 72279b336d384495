/*
 * Presenter contract for intro screens, exposing AppSettings and a way to open home.
 */
package aam.allabout.me.presentation.ui.intro.base

import all.me.core.ui.base.presenter.Presenter
import all.me.core.utils.settings.AppSettings

interface IntroPresenter<V> : Presenter<V> {

    val preferences : AppSettings

    fun openHomeScreen()
}
