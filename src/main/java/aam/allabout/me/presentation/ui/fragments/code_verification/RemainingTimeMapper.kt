/*
 * Turns ticks into remaining seconds: start 60 and tick 5 give 55.
 */
package aam.allabout.me.presentation.ui.fragments.code_verification

import io.reactivex.functions.Function

internal class RemainingTimeMapper(private val startTime: Long) : Function<Long, Long> {
    override fun apply(t: Long): Long {
        return (startTime - t)
    }
}
