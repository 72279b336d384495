/*
 * Ignores its input and maps each magazines-counter click to Unit.
 */
package app.allabout.me.presentation.ui.fragments.profile

import io.reactivex.functions.Function

internal object MagazinesClickMapper : Function<Any, Unit> {
    override fun apply(it: Any) {
    }
}
