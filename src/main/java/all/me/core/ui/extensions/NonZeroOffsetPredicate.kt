/*
 * Lets offsetDiffChanges pass only deltas where the app bar actually moved.
 */
package all.me.core.ui.extensions

import io.reactivex.functions.Predicate

internal object NonZeroOffsetPredicate : Predicate<Int> {
    override fun test(offset: Int) = offset != 0
}
