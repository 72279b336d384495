package all.me.core.navigation.command

import d.a.a.b.c_2

/**
 * stepCount counts back from the top entry; overshooting clamps to the first entry.
 */
class BackStepCommand(val stepCount: Int) : c_2
