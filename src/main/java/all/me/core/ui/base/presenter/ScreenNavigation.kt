package all.me.core.ui.base.presenter

/**
 * Every TabPresenterContract also exposes log and flush.
 */
interface ScreenNavigation {

    fun log(tag: String, value: Any?)

    fun flush()
}
