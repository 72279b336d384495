/*
 * Pairs one view with the margin targets animated on it.
 */
package all.me.app.ui.widgets.evaluators.position

import android.view.View

class PositionGroup internal constructor(val view: View, val targets: List<PositionTarget>)
