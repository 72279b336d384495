/*
 * Matches zero or less, so takeUntil ends the countdown on reaching zero.
 */
package aam.allabout.me.presentation.ui.fragments.code_verification

import io.reactivex.functions.Predicate

internal object ZeroTimePredicate : Predicate<Long> {
    override fun test(t: Long): Boolean {
        return t <= 0
    }
}
