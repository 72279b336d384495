/*
 * Base intro presenter that gets AppSettings from Koin when it is constructed. Opening home
 * replaces the router's root screen, and subclasses cannot override that step.
 */
package aam.allabout.me.presentation.ui.intro.base

import aam.allabout.me.presentation.mvp.base.KoinMvpPresenter
import all.me.core.utils.settings.AppSettings
import org.koin.core.get

abstract class AbstractIntroPresenterView<V : BaseAamFragment> : KoinMvpPresenter<V>(), IntroPresenter<V> {

    override val preferences : AppSettings = get()

    final override fun openHomeScreen() {
        router.newRootScreen("tag_screen_home")
    }
}
