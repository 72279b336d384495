package all.me.core.ui.base.presenter

/**
 * Every TabPresenterContract also exposes navigateTo and exit.
 */
interface ScreenNavigation {

    fun navigateTo(screenKey: String, data: Any?)

    fun exit()
}
