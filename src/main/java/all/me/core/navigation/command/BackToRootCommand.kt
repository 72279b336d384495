package all.me.core.navigation.command

import d.a.a.b.c_2

/**
 * Does nothing with one entry or fewer; otherwise keeps only the first.
 */
class BackToRootCommand : c_2
