package aam.allabout.me.presentation.mvp

import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Forward

/**
 * The router of the screens inside a home tab. Every screen it opens becomes its screen key, so the
 * key opened before is the previous screen name. A tab is selected by replacing the screen with the
 * tab's tag, as HomeNavigator expects.
 */
open class ScreenRouter : all.me.core.navigation.router.ScreenRouter() {

    /** The key of the screen opened last (TermsPresenter reports its place by it). */
    val tag: String get() = currentScreenKey

    override fun navigateTo(screenKey: String, data: Any?) {
        setScreenKey(screenKey)
        super.navigateTo(screenKey, data)
    }

    /** [tab] indexes the home tabs in the order of the bottom navigation bar. */
    fun selectTab(tab: Int) = replaceScreen(TAB_KEYS[tab], null)

    fun openMainScreen() = backToRoot()

    fun returnToRoot() = backToRoot()

    /** The root screen is the tab's first back-stack entry, as the tab's back handling and the profile's tabs mode count it. */
    fun openRootScreen(screenKey: String, data: Any?) {
        setScreenKey(screenKey)
        executeCommands(BackTo(null), Forward(screenKey, data))
    }

    fun openTaggedScreen(screenTag: String, data: Any?) = navigateTo(screenTag, data)

    fun navigate(screenTag: String, data: Any?) = navigateTo(screenTag, data)

    fun openScreenWithResult(screenTag: String, data: Any?) = navigateTo(screenTag, data)

    fun addScreen(screenTag: String, data: Any?) = addModal(screenTag, data)

    fun backTo(screen: String, onlyFromStart: Boolean) = backToScreen(screen, onlyFromStart)

    fun closeToScreen(screen: String, onlyFromStart: Boolean) = backToScreen(screen, onlyFromStart)

    fun goBack() = exit()

    fun popBack(count: Int = 1) = backStep(count)

    fun close() = exit()

    fun flush() = exit()

    companion object {
        private val TAB_KEYS = listOf("tag_screen_news", "tag_screen_hot", "tag_screen_notifications", "tag_screen_profile")
    }
}
