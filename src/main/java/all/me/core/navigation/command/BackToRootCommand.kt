/*
 * Asks FragmentNavigator to pop every entry above the first back stack entry.
 */
package all.me.core.navigation.command

import ru.terrakok.cicerone.commands.Command

class BackToRootCommand : Command
