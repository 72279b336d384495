package all.me.core.navigation.router

import androidx.fragment.app.Fragment
import ru.terrakok.cicerone.Router

/**
 * The router of a screen stack that knows its own screen key: screens open by tag with their
 * argument object, dialogs open for a result to their target fragment.
 */
abstract class ScreenRouter : all.me.core.navigation.ScreenRouter() {

    protected var currentScreenKey: String = ""

    /** The key that was current before the last setScreenKey, null before the second screen. */
    var previousScreenName: String? = null
        private set

    open fun setScreenKey(screenKey: String) {
        if (currentScreenKey.isNotEmpty()) previousScreenName = currentScreenKey
        currentScreenKey = screenKey
    }

    fun openScreenByTag(screenTag: String) = navigateTo(screenTag)

    fun openForResult(screenTag: String, targetFragment: Fragment, requestCode: Int, data: Any?) =
            showDialog(screenTag, targetFragment, requestCode, data)
}

fun Router.navigate(screenKey: String) = navigateTo(screenKey)
