/*
 * One settings row: its title, optional description and icon, plus the screen tag and parameter
 * sent when it is clicked.
 */
package app.allabout.me.presentation.ui.fragments.settings

data class SettingsItem(val title: String, val description: String = "", val startIconRes: Int, val screenTag: String, val screenParam: Any? = null)
