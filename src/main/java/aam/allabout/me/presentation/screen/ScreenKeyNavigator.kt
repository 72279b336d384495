/*
 * Keeps the latest screen key in a private field, then passes it to the base ScreenRouter.
 */
package aam.allabout.me.presentation.screen

import all.me.core.navigation.router.ScreenRouter

class ScreenKeyNavigator : ScreenRouter() {
    private var screenKey: String = ""

    override fun setScreenKey(screenKey: String) {
        this.screenKey = screenKey
        super.setScreenKey(screenKey)
    }
}
