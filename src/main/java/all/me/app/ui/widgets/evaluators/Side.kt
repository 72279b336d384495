/*
 * Edges of a view whose margin MarginEvaluator can set.
 */
package all.me.app.ui.widgets.evaluators

enum class Side { TOP, BOTTOM, LEFT, RIGHT }
