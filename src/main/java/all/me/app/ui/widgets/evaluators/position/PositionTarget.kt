/*
 * One margin side, with the start and end values it interpolates between.
 */
package all.me.app.ui.widgets.evaluators.position

import all.me.app.ui.widgets.evaluators.Side

class PositionTarget(val start: Int, val end: Int, val side: Side)
