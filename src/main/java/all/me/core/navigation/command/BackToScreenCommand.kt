package all.me.core.navigation.command

import d.a.a.b.c_2

/**
 * The last entry with this name is the match; inclusive also removes it.
 */
class BackToScreenCommand(val screen: String, val inclusive: Boolean) : c_2
