package all.me.core.ui.base.presenter

/**
 * Every TabPresenterContract also exposes log and flush.
 */
interface ScreenNavigation {

    fun navigateTo(screenKey: String, data: Any?)

    fun flush()
}
