/*
 * Asks FragmentNavigator to pop back to the last entry named screen, optionally including it.
 */
package all.me.core.navigation.command

import ru.terrakok.cicerone.commands.Command

class BackToScreenCommand(val screen: String, val inclusive: Boolean) : Command
