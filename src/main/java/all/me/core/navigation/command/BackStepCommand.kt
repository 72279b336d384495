/*
 * Asks FragmentNavigator to pop back by the given number of steps.
 */
package all.me.core.navigation.command

import ru.terrakok.cicerone.commands.Command

class BackStepCommand(val stepCount: Int) : Command
